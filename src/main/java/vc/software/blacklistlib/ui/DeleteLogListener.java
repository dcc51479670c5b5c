/*
 * Confirms deletion of the log's selected entry. The entry is passed to
 * BlacklistManager.insertSms, its log row is deleted by id, and it is removed from the list.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;

import vc.software.blacklistlib.BlacklistManager;

class DeleteLogListener implements DialogInterface.OnClickListener {
	final LogActivity activity;

	DeleteLogListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlacklistManager.insertSms(this.activity.getBaseContext(), this.activity.selectedEntry);
		BlacklistManager.deleteCallLogEntry(this.activity.getBaseContext(), this.activity.selectedEntry.getId());
		this.activity.logAdapter.remove(this.activity.selectedEntry);
	}
}
