/*
 * Deletes every group of the activity's current mode from storage, then empties the list rows to
 * match, when the clear-all warning is confirmed.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;

import vc.software.blacklistlib.BlacklistManager;

class ClearAllListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;

	ClearAllListener(BlacklistGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlacklistManager.clearList(activity.getApplicationContext(),
				activity.blacklistMode);
		activity.groupAdapter.clear();
	}
}
