/*
 * Click handler used on a ContactEditActivity dialog; pressing its button only dismisses that
 * dialog, with no other effect.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ContactEditCloseListener implements OnClickListener {
	final ContactEditActivity activity;
	ContactEditCloseListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
