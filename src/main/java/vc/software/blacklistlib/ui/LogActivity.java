/*
 * Shows the log of blocked calls and messages and takes new records while open. onCreate sets this
 * activity as BlacklistManager.listener and starts LoadLogTask. addRecord packs each record into a
 * Message for LogHandler, which was created with the activity, so records reported from any thread
 * reach that handler. Tapping a type 1 entry opens a dialog with its text, and onDestroy drops the
 * listener so no record is sent after the activity ends.
 */
package vc.software.blacklistlib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.BlacklistCallback;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.LogAdapter;
import vc.software.blacklistlib.adapter.LogEntry;

public class LogActivity extends ListActivity implements AdapterView.OnItemClickListener, BlacklistCallback {
	LogAdapter logAdapter;
	/**
	 * Menu ids and dialog ids are separate ranges, so both can be 0.
	 */
	private final int clearMenuId = 0;
	private final int restoreDialogId = 0;
	/**
	 * Set by onItemClick and read by onCreateDialog and onPrepareDialog to fill the message
	 * dialog.
	 */
	LogEntry selectedEntry = null;
	private LoadLogTask loadTask;

	private ArrayList entries = new ArrayList();

	private Handler handler = new LogHandler(this);

	@Override
	public void addRecord(int id, String name, String number, int type, String message, long date) {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("id", id);
		data.putString("name", name);
		data.putString("number", number);
		// Only message entries carry a text body
		if (type == 1) {
			data.putString("msg", message);
		}
		data.putLong("date", date);
		msg.setData(data);
		msg.arg1 = type;
		msg.sendToTarget();
	}

	@Override
	public void deleteItem(LogEntry entry) {
		BlacklistManager.deleteCallLogEntry(this, entry.getId());
		logAdapter.remove(entry);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(Layouts.log);
		logAdapter = new LogAdapter(this, Layouts.log_item, entries);
		BlacklistManager.listener = this;
		loadTask = new LoadLogTask(this);
		loadTask.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {

		case restoreDialogId: {
			TextView view = new TextView(this);
			view.setText(selectedEntry.getMessage());
			view.setId(0);
			view.setPadding(10, 10, 10, 10);
			result = new AlertDialog.Builder(this).setTitle(StringResourceIds.sms).setView(view).setPositiveButton(getString(StringResourceIds.restore), new DeleteLogListener(this)).setNegativeButton(getString(StringResourceIds.close), new LogCancelListener(this)).create();
		}
			break;
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, clearMenuId, 0, getString(StringResourceIds.clear)).setIcon(Drawables.delete_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlacklistManager.listener = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedEntry = (LogEntry) logAdapter.getItem(position);
		if (selectedEntry.getType() == 1) {
			showDialog(restoreDialogId);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case clearMenuId:
			// Clears the stored log, then the shown list.
			BlacklistManager.clearCallLog(this);
			logAdapter.clear();
			return true;

		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case restoreDialogId:
			((TextView) dialog.findViewById(0)).setText(selectedEntry.getMessage());
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
}
