/*
 * A list screen of block groups for the current mode. Groups load from the groups table into
 * groupAdapter, and their counts are refreshed on each resume. The options menu adds or clears
 * groups, a long press renames one, and a row tap opens its contact list. Adding a contact first
 * records selectedGroup. A picker or editor is then started, and onActivityResult stores the
 * returned entries in that group and bumps its count. selectedGroup survives recreation through
 * the saved instance state.
 */
package vc.software.blacklistlib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import vc.software.blacklistlib.BlacklistEntry;
import vc.software.blacklistlib.BlacklistItemAdapter;
import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.BlockItem;
import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Integers;
import vc.software.blacklistlib.ItemActionListener;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.ContactSelectData;

public class BlacklistGroupActivity extends ListActivity implements
		OnItemClickListener, ItemActionListener {
	private final int dialogAddGroup = 0;
	private final int dialogClearAll = 1;
	private final int dialogAddContact = 2;
	private final int dialogModifyGroup = 3;

	/**
	 * Request codes for startActivityForResult.
	 */
	final int requestPickContact = 0;
	/**
	 * Result from the single contact editor, which inserts one entry built from the returned
	 * intent.
	 */
	private final int requestEditContact = 1;
	final int requestPickRecentCall = 2;
	final int requestPickRecentText = 3;
	/**
	 * Result from the multi contact editor, which inserts one entry per returned contact with
	 * shared settings.
	 */
	private final int requestPickMultiContact = 4;

	/**
	 * The options menu uses 0 and 1. The context menu uses menuModifyGroup, which is 2.
	 */
	private final int menuAddGroup = 0;
	private final int menuClearAll = menuAddGroup + 1;
	private final int menuModifyGroup = menuClearAll + 1;

	/**
	 * Set to this in onCreate. The dialog listeners read it to start pickers and to build new
	 * rows.
	 */
	Context context;
	/**
	 * Target group for add, rename and picker results. It is set by onAdd and by a context-menu
	 * long press, and restored by id in onCreate.
	 */
	BlockItem selectedGroup;
	/**
	 * Items are added through groupAdapter, but refreshGroupCounts and the onCreate restore loop
	 * iterate this list directly. The adapter must therefore keep using this same list.
	 */
	private ArrayList groups = new ArrayList();
	/**
	 * Picks black=1 or black=0 groups in loadGroups. It is also passed on to editors, new entries
	 * and clear/add calls.
	 */
	protected boolean blacklistMode = true;
	BlacklistItemAdapter groupAdapter;

	/**
	 * Shown only while groupAdapter is empty, through HintVisibilityObserver.
	 */
	protected TextView hintView;

	/**
	 * Recounts every group's entries from storage on resume, so counts reflect changes made on
	 * other screens. It then notifies once for the whole pass.
	 */
	private void refreshGroupCounts() {
		BlockItem group;
		for (Iterator i = groups.iterator(); i.hasNext();) {
			group = (BlockItem) i.next();
			group.setCount(BlacklistManager.countEntries(this, group.getId()));
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Column indexes below follow this projection: 0 is _id, 1 is name, 2 is enabled.
	 */
	private void loadGroups() {
		Cursor c = getContentResolver().query(DBProvider.groupsUri,
				new String[] { "_id", "name", "enabled" },
				"black=" + (blacklistMode ? 1 : 0),
				null, null);
		String name;
		BlockItem item;
		// Example: a row (7, "Work", 1) becomes a checked BlockItem with id 7, and its count comes
		// from countEntries(7).
		while (c.moveToNext()) {
			name = c.getString(1);
			item = new BlockItem(this, c.getInt(0), blacklistMode, this);
			item.setName(name);
			item.setCount(BlacklistManager.countEntries(this, c.getInt(0)));
			item.setChecked(c.getInt(2) > 0);
			groupAdapter.add(item);
		}
		c.close();
	}

	/**
	 * A null name or number leaves that extra out, so (null, null) opens an empty editor. The
	 * result comes back as requestEditContact.
	 */
	protected void openContactEditor(String name, String number) {
		Intent intent = new Intent();
		intent.setClass(this, ContactEditActivity.class);
		if (name != null)
			intent.putExtra("name", name);
		if (number != null)
			intent.putExtra("number", number);
		intent.putExtra("blacklist", blacklistMode);

		startActivityForResult(intent, requestEditContact);
	}

	/**
	 * Opened only when more than one contact is picked in blacklist mode. The result comes back as
	 * requestPickMultiContact.
	 */
	protected void openMultiContactEditor(ArrayList list) {
		Intent intent = new Intent();
		intent.setClass(this, ContactEditActivity.class);
		intent.putExtra("multi", true);
		intent.putExtra("data", list);
		intent.putExtra("blacklist", blacklistMode);
		startActivityForResult(intent, requestPickMultiContact);
	}

	@Override
	public void onAdd(BlockItem listItem) {
		// The group must be recorded before the picker opens, because every result case writes
		// into selectedGroup.
		selectedGroup = listItem;
		showDialog(dialogAddContact);
	}

	@Override
	public void onDelete(BlockItem listItem) {
		// Deletes the stored group by id, then drops its row from the list.
		BlacklistManager.deleteItem(this, listItem.getId());
		groupAdapter.remove(listItem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored. Any other result code is handled as success.
		if (resultCode != RESULT_CANCELED) {
			ArrayList list;
			BlacklistEntry entry;
			switch (requestCode) {
			// With more than one contact, blacklist mode goes to the multi editor, while whitelist
			// mode inserts each contact directly. Otherwise the first contact prefills the single
			// editor.
			case requestPickContact:
				list = data.getParcelableArrayListExtra("data");
				if (list.size() > 1) {
					if (blacklistMode) {
						// open multi contact editor
						openMultiContactEditor(list);
					} else {
						// save all contacts to whitelist group
						ContactSelectData d;
						String name, number;
						for (Iterator i = list.iterator(); i.hasNext();) {
							d = (ContactSelectData) i.next();
							name = d.getName();
							number = d.getNumber();
							entry = new BlacklistEntry(selectedGroup.getId(),
									name, number);
							// In this branch blacklistMode is false, so each entry is saved as a
							// whitelist entry.
							entry.setBlacklist(blacklistMode);
							// A count only rises for inserts that return non-null. For example, 3
							// contacts with 1 failed insert add 2.
							if (BlacklistManager.insertEntry(this, entry) != null) {
								selectedGroup.setCount(selectedGroup.getCount() + 1);
							}
						}
						// A single notify after the loop redraws the updated count.
						groupAdapter.notifyDataSetChanged();
					}
				} else {
					// open contact editor
					openContactEditor(((ContactSelectData) (list.get(0))).getName(),
							((ContactSelectData) (list.get(0))).getNumber());
				}
				break;
			// Builds the entry from the editor's returned extras for the selected group.
			case requestEditContact:
				entry = BlacklistEntry.fromIntent(selectedGroup.getId(),
						blacklistMode, data);
				if (BlacklistManager.insertEntry(this, entry) != null) {
					selectedGroup.setCount(selectedGroup.getCount() + 1);
					groupAdapter.notifyDataSetChanged();
				}
				break;
			// Each contact gets the same block and reply settings, read from the one result
			// intent.
			case requestPickMultiContact:
				list = data.getParcelableArrayListExtra("data");
				ContactSelectData d;
				String name, number;
				for (Iterator i = list.iterator(); i.hasNext();) {
					d = (ContactSelectData) i.next();
					name = d.getName();
					number = d.getNumber();
					entry = new BlacklistEntry(selectedGroup.getId(), name,
							number);
					entry.setBlacklist(blacklistMode);

					// Missing flags default to false.
					boolean enableCall = data.getBooleanExtra(
							"block_call", false);
					boolean enableMessage = data.getBooleanExtra(
							"block_message", false);
					boolean enableReplyCall = data.getBooleanExtra(
							"reply_call", false);
					boolean enableReplyMessage = data.getBooleanExtra(
							"reply_message", false);
					String replyCall = data
							.getStringExtra("reply_call_content");
					String replyMessage = data
							.getStringExtra("reply_sms_content");
					// Without a "type" extra, the block type is 1.
					int blockType = data.getIntExtra("type", 1);

					entry.setBlockCall(enableCall);
					entry.setBlockMessage(enableMessage);
					entry.setType(blockType);
					entry.setReplyCall(enableReplyCall, replyCall);
					entry.setReplyMessage(enableReplyMessage, replyMessage);

					if (BlacklistManager.insertEntry(this, entry) != null) {
						selectedGroup.setCount(selectedGroup.getCount() + 1);
					}
				}
				groupAdapter.notifyDataSetChanged();
				break;
			// The recent-call and recent-text pickers return a name and number. These prefill the
			// single editor, whose result later arrives as requestEditContact.
			case requestPickRecentCall:
				openContactEditor(data.getStringExtra("name"),
						data.getStringExtra("number"));
				break;
			case requestPickRecentText:
				openContactEditor(data.getStringExtra("name"),
						data.getStringExtra("number"));
				break;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// The long-pressed row becomes selectedGroup before the rename dialog reads its name.
		selectedGroup = (BlockItem) groupAdapter.getItem(menuInfo.position);
		switch (item.getItemId()) {
		case menuModifyGroup:
			showDialog(dialogModifyGroup);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the observer and hintView are set before loadGroups adds rows, because
		// the observer touches hintView on changes.
		setContentView(Layouts.blacklist);
		groupAdapter = new BlacklistItemAdapter(this, Layouts.blacklist_item,
				groups);
		setListAdapter(groupAdapter);
		groupAdapter.registerDataSetObserver(new HintVisibilityObserver(this));
		hintView = (TextView) findViewById(Ids.hint);
		context = this;
		loadGroups();
		// A recreated screen takes back the group that a picker or the editor was opened for.
		if (savedInstanceState != null) {
			// The stored id is matched against loaded groups. If there is no key (default -1) or
			// no match, selectedGroup stays null.
			for (Object group : groups) {
				if (((BlockItem) group).getId() == savedInstanceState.getInt("selected_group", -1))
					selectedGroup = (BlockItem) group;
			}
		}
		getListView().setOnItemClickListener(this);
		// Enables onCreateContextMenu on long press of a group row.
		registerForContextMenu(getListView());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, menuModifyGroup, 0, StringResourceIds.edit);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and reused. onPrepareDialog resets their fields on
		// each show.
		AlertDialog dialog = null;
		switch (id) {
		case dialogAddGroup:
			EditText et = new EditText(this);
			// The fixed view id 123 lets onPrepareDialog find this field in the reused dialog.
			et.setId(123);
			et.setSingleLine(true);
			dialog = new AlertDialog.Builder(this)
					.setTitle(StringResourceIds.add_new_list)
					.setView(et)
					.setPositiveButton(StringResourceIds.ok,
							new AddGroupListener(this, et))
					.setNegativeButton(StringResourceIds.cancel,
							new AddGroupCancelListener(this)).create();
			break;
		case dialogClearAll:
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(StringResourceIds.warning))
					.setMessage(getString(StringResourceIds.delete_all))
					.setPositiveButton(StringResourceIds.ok,
							new ClearAllListener(this))
					.setNegativeButton(StringResourceIds.cancel,
							new ClearAllCancelListener(this))
					.setCancelable(true).create();
			break;
		// Choice indexes 0 to 3 from the array resource map, in AddContactChoiceListener, to
		// recent calls, recent texts, contacts and an empty editor.
		case dialogAddContact:
			dialog = new AlertDialog.Builder(this)
					.setTitle(StringResourceIds.add_contact)
					.setSingleChoiceItems(Integers.add_contact_from, 0,
							new AddContactChoiceListener(this)).create();
			break;
		case dialogModifyGroup:
			et = new EditText(this);
			et.setId(123);
			et.setSingleLine(true);
			// This only applies on first creation. Later shows get the current name from
			// onPrepareDialog.
			et.setText(selectedGroup.getName());
			dialog = new AlertDialog.Builder(this)
					.setTitle(StringResourceIds.modify_group)
					.setView(et)
					.setPositiveButton(StringResourceIds.ok,
							new RenameGroupListener(this, et))
					.setNegativeButton(StringResourceIds.cancel,
							new ModifyGroupCancelListener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds two items, add group and clear all, each with an icon.
		MenuItem item = menu.add(0, menuAddGroup, 0,
				getString(StringResourceIds.add_new_list));
		item.setIcon(Drawables.add_icon);

		item = menu.add(0, menuClearAll, 0, getString(StringResourceIds.clear));
		item.setIcon(Drawables.delete_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView av, View view, int position, long id) {
		// Opens the tapped group's contact list, passing its name, id and blacklist flag.
		BlockItem item = (BlockItem) groupAdapter.getItem(position);

		Intent intent = new Intent();
		intent.setClass(this, ContactListActivity.class);
		intent.putExtra("name", item.getName());
		intent.putExtra("group_id", item.getId());
		intent.putExtra("blacklist", item.isBlacklist());
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Unknown menu ids go to the superclass, and its result is returned.
		boolean result = true;
		switch (item.getItemId()) {
		case menuAddGroup:
			showDialog(dialogAddGroup);
			break;
		case menuClearAll:
			showDialog(dialogClearAll);
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Clears the name typed on an earlier show, since the dialog is reused.
		case dialogAddGroup:
			EditText tv = (EditText) dialog.findViewById(123);
			tv.setText("");
			break;
		case dialogModifyGroup:
			// Refreshes the field with selectedGroup's current name, which may differ from the
			// group the dialog was built for.
			tv = (EditText) dialog.findViewById(123);
			tv.setText(selectedGroup.getName());
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored only when a group is selected. onCreate reads it back with -1 as the default.
		if (selectedGroup != null)
			outState.putInt("selected_group", selectedGroup.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts entries on every return to this screen.
		refreshGroupCounts();
	}
}
