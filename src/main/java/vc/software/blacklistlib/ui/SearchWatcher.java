package vc.software.blacklistlib.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the group's entries to those whose name or number holds the typed text. Text typed while
 * the entries are still loading filters nothing.
 */
class SearchWatcher implements TextWatcher {
	final MultiContactActivity activity;

	SearchWatcher(MultiContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The adapter is null while the entries load. Text typed then is dropped here, not held
		// for later.
		if (activity.contactAdapter != null) {
			activity.contactAdapter.getFilter().filter(s);
		}
	}

	/**
	 * Only onTextChanged acts. TextWatcher requires these other two callbacks, so they stay empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
