/*
 * Copies a checkbox's new state into its ContactSelectData, so the flag outlives the recycled row
 * view that showed it.
 */
package vc.software.blacklistlib.adapter;

import android.widget.CompoundButton;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
	ContactCheckListener(ContactSelectData data) {
		this.data = data;
	}

	final ContactSelectData data;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		this.data.setChecked(isChecked);

	}
}
