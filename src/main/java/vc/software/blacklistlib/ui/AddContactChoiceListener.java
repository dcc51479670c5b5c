package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Maps the choice index to a source and starts it with the activity's request code for it.
 */
class AddContactChoiceListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;

	AddContactChoiceListener(BlacklistGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing first keeps the single-choice dialog from staying on screen behind the next
		// activity.
		dialog.dismiss();

		Intent intent = new Intent();
		switch (which) {
		// recent calls
		case 0:
			intent.setClass(this.activity.context, PickRecentCallsActivity.class);
			this.activity.startActivityForResult(intent, this.activity.requestPickRecentCall);
			break;
		// recent sms
		case 1:
			intent.setClass(this.activity.context,
					PickRecentTextActivity.class);
			this.activity.startActivityForResult(intent, this.activity.requestPickRecentText);
			break;
		// contact
		case 2:
			intent.setClass(this.activity.context, PickContactActivity.class);
			this.activity.startActivityForResult(intent, this.activity.requestPickContact);
			break;
		// open editor
		case 3:
			this.activity.openContactEditor(null, null);
			break;
		}
	}
}
