/*
 * A dialog preference that shows a 24-hour time picker and, on a positive close, hands the
 * preference key with the chosen hour and minute to the hosting context.
 */
package vc.software.blacklistlib;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePickerPreference extends DialogPreference {
	Context context;
	TimePicker timePicker;
	private BlockListener listener;

	public TimePickerPreference(Context ctxt) {
		this(ctxt, null);
		context = ctxt;
	}

	public TimePickerPreference(Context ctxt, AttributeSet attrs) {
		this(ctxt, attrs, 0);
		context = ctxt;
	}

	public TimePickerPreference(Context ctxt, AttributeSet attrs, int defStyle) {
		super(ctxt, attrs, defStyle);
		// The context must implement BlockListener; any other context fails this cast with
		// ClassCastException.
		listener = (BlockListener) ctxt;
		context = ctxt;
		setPositiveButtonText(ctxt.getString(StringResourceIds.set));
		setNegativeButtonText(ctxt.getString(StringResourceIds.cancel));
	}

	@Override
	public View onCreateDialogView() {
		// A new picker is made for each dialog, so onDialogClosed reads the one just shown.
		this.timePicker = new TimePicker(context);
		this.timePicker.setIs24HourView(true);
		return (timePicker);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (listener != null && positiveResult) {
			listener.onTimeSet(getKey(), timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
		}
	}
}
