/*
 * Button handler for a ContactEditActivity dialog: a click dismisses the dialog it came from and
 * changes nothing else.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ContactEditAcceptListener implements OnClickListener {
	final ContactEditActivity activity;
	ContactEditAcceptListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
