/*
 * Lets the user tick contacts of a list and returns the ticked ones to the caller. onCreate hides
 * the button bar, wires OK, Cancel and the search field, and starts LoadMultiContactTask. OK
 * collects every checked item from items and returns them as the "data" extra with RESULT_OK, but
 * only when at least one is checked; otherwise a toast asks for a selection and the activity stays
 * open. Cancel returns RESULT_CANCELED. The select menu acts only once the adapter exists and the
 * button bar is visible, and onDestroy cancels the task if it is still running.
 */
package vc.software.blacklistlib.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.ContactSelectAdapter;
import vc.software.blacklistlib.adapter.ContactSelectData;

public class MultiContactActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * From the "group_id" extra, or -1 when absent.
	 */
	int groupId;
	ContactSelectAdapter contactAdapter;
	/**
	 * The full list scanned by onClick and by the select menu actions.
	 */
	ArrayList items = new ArrayList();
	private final int menuClearSelection = 0;
	private final int menuSelectAll = 1;
	private LoadMultiContactTask loadTask;
	boolean loading = true;
	/**
	 * Hidden at start; the menu actions check that it is visible before changing any checks.
	 */
	LinearLayout buttonBar;

	public void onClick(View v) {
		if (v.getId() == Ids.ok) {
			ArrayList selectedItems = new ArrayList();
			// Walks the whole items list and keeps the checked entries in list order.
			for (ContactSelectData data : (ArrayList<ContactSelectData>) items) {
				if (data.isChecked()) {
					selectedItems.add(data);
				}
			}
			// An empty selection keeps the activity open and shows a toast instead of finishing.
			if (selectedItems.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("data", selectedItems);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(this, getString(StringResourceIds.no_contact_selected), Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == Ids.cancel) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(Layouts.pick_contact);
		buttonBar = (LinearLayout) findViewById(Ids.buttons);
		buttonBar.setVisibility(View.GONE);
		findViewById(Ids.ok).setOnClickListener(this);
		findViewById(Ids.cancel).setOnClickListener(this);
		groupId = getIntent().getIntExtra("group_id", -1);
		EditText filterText = (EditText) findViewById(Ids.inputSearch);
		filterText.addTextChangedListener(new SearchWatcher(this));
		loadTask = new LoadMultiContactTask(this);
		loading = true;
		loadTask.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, menuSelectAll, 0, getString(StringResourceIds.select_all)).setIcon(Drawables.add_icon);
		menu.add(0, menuClearSelection, 0, getString(StringResourceIds.clear_selection)).setIcon(Drawables.delete_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels with interruption only while the task is still running, so a finished task is
		// left alone.
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ContactSelectData data = (ContactSelectData) contactAdapter.getItem(position);
		// A tap toggles the row's check and redraws the list.
		data.setChecked(!data.isChecked());
		contactAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case menuSelectAll:
			// Both actions are ignored until the adapter exists and the button bar is visible;
			// they set every item in items to one state and redraw once.
			if (contactAdapter != null && buttonBar.getVisibility() == View.VISIBLE) {

				for (ContactSelectData data : (ArrayList<ContactSelectData>) items) {
					data.setChecked(true);
				}
				contactAdapter.notifyDataSetChanged();
			}
			return true;
		case menuClearSelection:
			if (contactAdapter != null && buttonBar.getVisibility() == View.VISIBLE) {
				for (ContactSelectData data : (ArrayList<ContactSelectData>) items) {
					data.setChecked(false);
				}
				contactAdapter.notifyDataSetChanged();
			}
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
