/*
 * On click, asks BlacklistManager to delete the entries of the list identified by the activity's
 * groupId, then clears the adapter so the shown list matches.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import vc.software.blacklistlib.BlacklistManager;

class ContactListClearListener implements OnClickListener {
	final ContactListActivity activity;
	ContactListClearListener(ContactListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		BlacklistManager.deleteEntriesByList(this.activity.getApplicationContext(), this.activity.groupId);
		this.activity.contactAdapter.clear();
	}
}
