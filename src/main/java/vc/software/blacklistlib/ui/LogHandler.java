/*
 * Adds a newly reported log event to the top of the open log list. It builds a LogEntry from the
 * message bundle and arg1. Each message runs on the handler's thread.
 */
package vc.software.blacklistlib.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import vc.software.blacklistlib.adapter.LogEntry;

class LogHandler extends Handler {
	final LogActivity activity;

	LogHandler(LogActivity logActivity) {
		super();
		this.activity = logActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages arriving before the log adapter exists are dropped.
		if (activity.logAdapter != null) {
			Bundle data = msg.getData();
			LogEntry entry = new LogEntry(
					this.activity, data.getInt("id"), data
							.getString("name"), data
							.getString("number"), data
							.getLong("date"), msg.arg1,
					this.activity);
			// arg1 is the block type. A nonzero type carries the message text.
			if (msg.arg1 == 0) {
				activity.logAdapter.insert(entry, 0);
			} else {
				entry.setMessage(data.getString("msg"));
				activity.logAdapter.insert(entry, 0);
			}
			activity.logAdapter.notifyDataSetChanged();
		}
	}
}
