/*
 * Button handler for the import-restart dialog that closes the preferences screen by finishing the
 * activity, without touching the dialog itself.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class PreferencesFinishListener implements OnClickListener {
	final PreferencesActivity activity;

	PreferencesFinishListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
