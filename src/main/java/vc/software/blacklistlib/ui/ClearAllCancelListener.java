/*
 * Cancels the clear-all warning dialog on its negative button, so no groups are deleted.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;

class ClearAllCancelListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;

	ClearAllCancelListener(BlacklistGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
