package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

/**
 * Handles the choice of where to add a new list entry from
 */
class ContactListAddChoiceListener implements OnClickListener {
	final ContactListActivity activity;

	ContactListAddChoiceListener(ContactListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		// The choice index follows the order of the items in the dialog: recent calls, recent
		// texts, contacts, then manual entry.
		switch (which) {
		case 0:
			intent.setClass(this.activity.activityContext, PickRecentCallsActivity.class);
			this.activity.startActivityForResult(intent, this.activity.requestPickRecentCall);
			break;
		case 1:
			intent.setClass(this.activity.activityContext, PickRecentTextActivity.class);
			this.activity.startActivityForResult(intent, this.activity.requestPickRecentText);
			break;
		case 2:
			intent.setClass(this.activity.activityContext, PickContactActivity.class);
			this.activity.startActivityForResult(intent, this.activity.requestPickContacts);
			break;
		case 3:
			// Null arguments open an empty editor.
			this.activity.openEditor(null, null);
			break;
		default:
			break;
		}
	}
}
