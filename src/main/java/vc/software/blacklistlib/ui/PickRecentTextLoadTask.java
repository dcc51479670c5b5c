/*
 * Fills the recent-text picker off the UI thread. doInBackground queries the SMS provider for
 * received and sent messages, newest first, and adds one RecentTextItem per message with a
 * non-empty address to the activity's adapter. onPostExecute then attaches that adapter, makes the
 * activity the click handler and hides the hint view.
 */
package vc.software.blacklistlib.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.SmsProviderConstants;
import vc.software.blacklistlib.adapter.RecentTextItem;

class PickRecentTextLoadTask extends AsyncTask<Void, Void, Void> {
	private boolean running = true;
	final PickRecentTextActivity activity;

	PickRecentTextLoadTask(PickRecentTextActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {

		SmsProviderConstants.load();
		// Prepare cursor
		Cursor cursor = activity.getContentResolver().query(
				SmsProviderConstants.CONTENT_URI,
				new String[] { SmsProviderConstants.ADDRESS,
						SmsProviderConstants.BODY, "type" },
				"type=1 OR type=2",
				null, "date DESC");

		// Stops early once the task is cancelled; onCancelled clears the flag only after this ends.
		while (running && !isCancelled() && cursor.moveToNext()) {
			// A row that throws, such as one with a null body, is skipped silently and the loop
			// goes on.
			try {
				String number = cursor.getString(0);
				if (number != null && number.length() > 0) {
					String name = BlacklistManager.getContactName(activity, number);
					String body = cursor.getString(1);
					int type = cursor.getInt(2);
					// Bodies over 15 characters become their first 14 plus "...", so a
					// 20-character body shows as 17 characters.
					if (body.length() > 15) {
						body = body.substring(0, 14) + "...";
					}
					int resourceId = Drawables.sms_out;
					// Type 1 rows get the incoming icon; type 2 and any other type keep the
					// outgoing one set above.
					if (type == 1) {
						resourceId = Drawables.sms_in;
					} else if (type == 2) {
						resourceId = Drawables.sms_out;
					}
					RecentTextItem item = new RecentTextItem(name, number, body, resourceId);
					activity.adapter.add(item);
				}
			} catch (Exception e) {
			}
		}
		cursor.close();
		return null;
	}

	protected void showRecentTexts(Void result) {
		super.onPostExecute(result);
		activity.setListAdapter(activity.adapter);
		activity.getListView().setOnItemClickListener(activity);
		activity.findViewById(Ids.hint).setVisibility(View.GONE);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	@Override
	protected void onPostExecute(Void result) {
		showRecentTexts(result);
	}
}
