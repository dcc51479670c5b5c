/*
 * Cancels the add-group dialog when its negative button is pressed, so no group is created and the
 * typed name is dropped.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;

class AddGroupCancelListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;

	AddGroupCancelListener(BlacklistGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
