/*
 * Applies the rename dialog: stores the new name for selectedGroup and updates the row in place.
 */
package vc.software.blacklistlib.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import vc.software.blacklistlib.BlacklistManager;

class RenameGroupListener implements DialogInterface.OnClickListener {
	final BlacklistGroupActivity activity;
	private final EditText nameInput;

	RenameGroupListener(BlacklistGroupActivity activity,
			EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = this.nameInput.getText().toString();
		// An empty name is ignored and the old name stays.
		if (text.length() > 0) {
			BlacklistManager.renameItem(activity.getApplicationContext(),
					activity.selectedGroup.getId(), text);
			// The in-memory name is updated after the stored rename, and a notify then redraws the
			// row.
			activity.selectedGroup.setName(text);
			activity.groupAdapter.notifyDataSetChanged();
		}
	}
}
