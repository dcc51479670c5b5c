/*
 * Cancels the rename dialog on its negative button, so the group name stays unchanged.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;

class ModifyGroupCancelListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;

	ModifyGroupCancelListener(BlacklistGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
