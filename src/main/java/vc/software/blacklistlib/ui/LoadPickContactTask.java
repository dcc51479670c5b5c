/*
 * Loads contacts for the pick screen off the main thread, then shows them in a selectable list
 * with the button bar. The background step calls one of the activity's two loaders depending on
 * the SDK level. The post step builds an adapter over activity.contacts.
 */
package vc.software.blacklistlib.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.adapter.ContactSelectAdapter;

class LoadPickContactTask extends AsyncTask<Void, Void, Void> {
	final PickContactActivity activity;

	LoadPickContactTask(final PickContactActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void loadContacts(Void... params) {
		// From ECLAIR upward loadContactsCompat runs. Older versions use loadContacts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			activity.loadContactsCompat();
		} else {
			this.activity.loadContacts();
		}
		return null;
	}

	protected void showContacts(Void result) {
		super.onPostExecute(result);

		// The adapter wraps activity.contacts, which one of the loaders filled.
		this.activity.adapter = new ContactSelectAdapter(this.activity,
				Layouts.contact_select, this.activity.contacts);
		this.activity.setListAdapter(this.activity.adapter);
		this.activity.getListView().setOnItemClickListener(this.activity);
		activity.findViewById(Ids.hint).setVisibility(View.GONE);
		this.activity.buttonBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadContacts(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Only clears the activity's loading flag. This task does no looping of its own.
		this.activity.loading = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		showContacts(result);
	}
}
