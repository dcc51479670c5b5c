/*
 * Cancels the delete-log dialog on its negative button, so the selected entry stays.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;

class LogCancelListener implements DialogInterface.OnClickListener {
	final LogActivity activity;

	LogCancelListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
