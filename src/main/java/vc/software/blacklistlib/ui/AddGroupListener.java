/*
 * Creates a new group from the name typed into the add-group dialog. The group is stored first,
 * and a list row is added only when storage returns an id other than -1.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.BlockItem;

class AddGroupListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;
	private final EditText nameInput;

	AddGroupListener(final BlacklistGroupActivity activity,
			EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = this.nameInput.getText().toString();
		// An empty name does nothing: no group is stored and the dialog simply closes.
		if (text.length() > 0) {
			int listId = BlacklistManager.addListItem(
					activity.getApplicationContext(),
					activity.blacklistMode, text);
			if (listId != -1) {
				// The new row starts with zero entries and unchecked, which matches a group that
				// has just been stored.
				BlockItem item = new BlockItem(activity.context, listId,
						activity.blacklistMode, activity);
				item.setName(text);
				item.setCount(0);
				item.setChecked(false);
				activity.groupAdapter.add(item);
			}
		}
	}
}
