package vc.software.blacklistlib.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.adapter.LogEntry;

/**
 * Loads the log newest first, on a background thread.
 */
class LoadLogTask extends AsyncTask<Void, Void, Void> {
	final LogActivity activity;
	/**
	 * Cleared by onCancelled, which runs only after the background work, so the cursor loop also
	 * checks isCancelled to end early. What was already added stays in the adapter.
	 */
	private boolean running = true;

	LoadLogTask(LogActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void queryLogs(Void... params) {
		Cursor c = activity.getContentResolver().query(
				DBProvider.logUri, null, null, null,
				"date DESC");
		String name, number, message;
		long date;
		int type, id;
		// Columns are looked up by name, so any missing column makes this throw.
		while (running && !isCancelled() && c.moveToNext()) {
			name = c.getString(c.getColumnIndexOrThrow("name"));
			number = c.getString(c
					.getColumnIndexOrThrow("number"));
			date = c.getLong(c.getColumnIndexOrThrow("date"));
			type = c.getInt(c.getColumnIndexOrThrow("blockType"));
			id = c.getInt(c.getColumnIndexOrThrow("_id"));
			LogEntry entry = new LogEntry(this.activity, id, name, number, date,
					type, this.activity);
			// Type 0 is a call. Any other type also carries the message column.
			if (type == 0) {
				this.activity.logAdapter.add(entry);
			} else {
				message = c
						.getString(c
								.getColumnIndexOrThrow("message"));
				entry.setMessage(message);
				this.activity.logAdapter.add(entry);
			}
		}
		c.close();
		return null;
	}

	protected void showLogs(Void result) {
		// Attaches the filled adapter and hides the loading hint. This runs only on normal
		// completion, not after a cancel.
		super.onPostExecute(result);
		activity.setListAdapter(activity.logAdapter);
		activity.getListView().setOnItemClickListener(this.activity);
		activity.findViewById(Ids.hint).setVisibility(View.GONE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return queryLogs(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		showLogs(result);
	}
}
