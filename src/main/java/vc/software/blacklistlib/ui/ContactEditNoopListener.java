/*
 * Listener for a ContactEditActivity dialog button that simply dismisses the dialog when pressed
 * and does nothing more.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ContactEditNoopListener implements OnClickListener {
	final ContactEditActivity activity;
	ContactEditNoopListener(ContactEditActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
