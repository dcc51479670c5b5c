/*
 * Reads the phone's call log, newest first, in the background and adds each call as a CallEntry
 * with a name, number and direction icon. After loading, it sets the adapter on the list, routes
 * item clicks to the activity, and hides the hint. Cancelling stops the loop early.
 */
package vc.software.blacklistlib.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.view.View;

import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.CallEntry;

class LoadRecentCallsTask extends AsyncTask<Void, Void, Void> {
	final PickRecentCallsActivity activity;
	/**
	 * onCancelled clears this flag only after the loop ends, so the loop also checks isCancelled.
	 */
	private boolean running = true;

	LoadRecentCallsTask(final PickRecentCallsActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void loadRecentCalls(Void... params) {
		// Columns follow this projection: 0 is the cached name, 1 is the number, 2 is the call
		// type. Rows are sorted by date descending.
		Cursor c = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
						CallLog.Calls.TYPE }, null, null,
				CallLog.Calls.DATE + " DESC");
		String name, number;
		int type, icon;
		while (running && !isCancelled() && c.moveToNext()) {
			try {
				name = c.getString(0);
				// A null or empty cached name becomes the "unknown" string.
				if (name == null || name.length() <= 0) {
					name = activity.getString(StringResourceIds.unknown);
				}
				number = c.getString(1);
				type = c.getInt(2);
				// The icon starts as incoming, and only outgoing or missed types replace it.
				// Example: OUTGOING_TYPE gives sym_call_outgoing.
				icon = Drawables.sym_call_incoming;
				if (type == CallLog.Calls.OUTGOING_TYPE) {
					icon = Drawables.sym_call_outgoing;
				} else if (type == CallLog.Calls.MISSED_TYPE) {
					icon = Drawables.sym_call_missed;
				}
				// A row that throws is skipped by the empty catch, and reading continues with the
				// next row.
				this.activity.adapter.add(new CallEntry(name, number, icon));
			} catch (Exception ex) {
			}
		}
		c.close();
		return null;
	}

	protected void showRecentCalls(Void result) {
		super.onPostExecute(result);

		activity.setListAdapter(this.activity.adapter);
		this.activity.getListView().setOnItemClickListener(this.activity);
		activity.findViewById(Ids.hint).setVisibility(View.GONE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadRecentCalls(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		showRecentCalls(result);
	}
}
