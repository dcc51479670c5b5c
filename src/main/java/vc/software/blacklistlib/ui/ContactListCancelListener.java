/*
 * Button handler for a ContactListActivity dialog that cancels it, which unlike a plain dismiss
 * also fires any cancel listener.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ContactListCancelListener implements OnClickListener {
	final ContactListActivity activity;
	ContactListCancelListener(ContactListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
