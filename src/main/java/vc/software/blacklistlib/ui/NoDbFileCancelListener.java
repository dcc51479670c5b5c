/*
 * OK handler for the missing-database warning in PreferencesActivity; it cancels the dialog, which
 * also fires any cancel listener set on it.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class NoDbFileCancelListener implements OnClickListener {
	final PreferencesActivity activity;

	NoDbFileCancelListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
