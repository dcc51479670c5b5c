/*
 * Dialog button listener for ContactEditActivity whose only action on click is to dismiss the
 * dialog that was clicked.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ContactEditDismissListener implements OnClickListener {
	final ContactEditActivity activity;
	ContactEditDismissListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
