/*
 * Loads the stored entries of one group as selectable contacts off the main thread, then shows
 * them with the button bar. The background query appends to activity.items. When it finishes, an
 * adapter is built over that list and the hint is hidden. activity.loading must be true before
 * execution, because the loop stops as soon as it is false.
 */
package vc.software.blacklistlib.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.adapter.ContactSelectAdapter;
import vc.software.blacklistlib.adapter.ContactSelectData;

class LoadMultiContactTask extends AsyncTask<Void, Void, Void> {
	final MultiContactActivity activity;

	LoadMultiContactTask(MultiContactActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void loadContacts(Void... params) {
		// Columns follow this projection: 0 is _id, 1 is name, 2 is number. The selection limits
		// rows to the activity's groupId.
		Cursor c = activity.getContentResolver()
				.query(DBProvider.blacklistUri,
						new String[] { "_id", "name", "number" },
						"listId=" + activity.groupId,
						null,
						null);
		String name, number;
		int id;
		ContactSelectData data;
		// onCancelled clears loading on the activity only after this loop, so the loop also
		// stops on isCancelled.
		while (activity.loading && !isCancelled() && c.moveToNext()) {
			name = c.getString(1);
			number = c.getString(2);
			id = c.getInt(0);
			data = new ContactSelectData(name, number);
			// The row's entry _id is stored as the contact id.
			data.setContactId(id);
			activity.items.add(data);
		}
		c.close();
		return null;
	}

	protected void showContacts(Void result) {
		super.onPostExecute(result);

		// The adapter wraps activity.items, which was filled in the background, so it shows every
		// row loaded before the loop ended.
		this.activity.contactAdapter = new ContactSelectAdapter(this.activity,
				Layouts.contact_select, activity.items);
		activity.setListAdapter(this.activity.contactAdapter);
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
		this.activity.loading = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		showContacts(result);
	}
}
