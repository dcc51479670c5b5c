/*
 * OK handler for the cannot-write-storage warning shown on export; it cancels the dialog, which
 * also fires any cancel listener set on it.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SdCardErrorCancelListener implements OnClickListener {
	final PreferencesActivity activity;

	SdCardErrorCancelListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
