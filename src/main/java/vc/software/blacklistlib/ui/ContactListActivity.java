/*
 * Shows the contacts stored under one list id and lets the user add, edit and delete them, keeping
 * the shown list in step with the stored rows. onCreate reads the list id and the blacklist flag
 * from the launching intent, then loadContacts fills the adapter from DBProvider. Menu, context
 * menu and item clicks start ContactEditActivity or MultiContactActivity for a result, each under
 * its own request code. onActivityResult writes the returned data through BlacklistManager and
 * then updates the adapter. Some results start a second activity whose result comes back under
 * another code, and selectedItem must still hold the edited row when the single-contact editor
 * returns.
 */
package vc.software.blacklistlib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import vc.software.blacklistlib.BlacklistEntry;
import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Integers;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.ContactAdapter;
import vc.software.blacklistlib.adapter.ContactEntry;
import vc.software.blacklistlib.adapter.ContactSelectData;
import vc.software.blacklistlib.util.BlacklistLocator;

public class ContactListActivity extends ListActivity implements AdapterView.OnItemClickListener {
	/**
	 * List id from the "group_id" extra, or -1 when absent; it filters the query in loadContacts
	 * and is stored in every entry created or updated here.
	 */
	int groupId;
	Context activityContext;
	/**
	 * Built in onCreate over the items list; removeContact and updateContact change items directly
	 * and leave the refresh to their callers.
	 */
	ContactAdapter contactAdapter;

	// Dialog ids
	private final int dialogClearAll = 1;
	/**
	 * Passed to showDialog and matched in onCreateDialog.
	 */
	private final int dialogAddContact = 2;

	// Request codes
	final int requestPickContacts = 0;
	/**
	 * Each code tells onActivityResult which flow a result belongs to.
	 */
	private final int requestAddContact = 1;
	final int requestPickRecentCall = 2;
	private final int requestEditContact = 3;
	final int requestPickRecentText = 4;
	private final int requestEditMulti = 5;
	private final int requestPickDelete = 6;
	private final int requestPickEdit = 7;
	private final int requestBatchEdit = 8;

	// Menu item ids
	private final int menuAdd = 0;
	/**
	 * Options ids 0 to 3 and context ids 4 and 5 do not overlap.
	 */
	private final int menuEditAll = 1;
	private final int menuDeleteAll = 2;
	private final int menuClear = 3;
	private final int contextEdit = 4;
	private final int contextDelete = 5;

	private ArrayList items = new ArrayList();
	/**
	 * Set by onItemClick and onContextItemSelected; the requestEditContact result changes this
	 * object in place.
	 */
	private ContactEntry selectedItem;

	/**
	 * From the "blacklist" extra, default false; it is passed to every editor and set on every new
	 * entry, picks between the multi editor and direct insertion for several picked contacts, and
	 * shows or hides the Edit menu item.
	 */
	private boolean blacklistMode;
	private String contactName;

	/**
	 * Only set when the lite layout is used, so the lifecycle methods check it for null.
	 */
	private AdView adView = null;

	/**
	 * Reads columns _id, name and number (indexes 0, 1, 2) for rows whose listId equals groupId,
	 * sorted by name. Rows are appended without clearing the adapter, so each call adds them
	 * again; onCreate calls it once.
	 */
	private void loadContacts() {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(DBProvider.blacklistUri, new String[] { "_id", "name", "number" }, "listId=" + groupId, null, "name ASC");

		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			String number = cursor.getString(2);
			int id = cursor.getInt(0);
			ContactEntry entry = new ContactEntry(id, name, number);
			contactAdapter.add(entry);
		}
		cursor.close();
	}

	/**
	 * Removes only the first item with the id; the break also ends the for-each right after the
	 * removal, before the iterator would throw ConcurrentModificationException.
	 */
	private void removeContact(int id) {
		for (ContactEntry item : (ArrayList<ContactEntry>) items) {
			if (item.getId() == id) {
				items.remove(item);
				break;
			}
		}
	}

	/**
	 * Changes only the first item with the id, in place; callers call notifyDataSetChanged
	 * afterwards.
	 */
	private void updateContact(int id, String name, String number) {
		for (ContactEntry item : (ArrayList<ContactEntry>) items) {
			if (item.getId() == id) {
				item.setName(name);
				item.setNumber(number);
				break;
			}
		}
	}

	/**
	 * Opens the editor for a new contact, prefilled with whichever of name and number is non-null;
	 * the result comes back as requestAddContact and is inserted.
	 */
	protected void openEditor(String name, String number) {
		Intent intent = new Intent();
		intent.setClass(this, ContactEditActivity.class);
		if (name != null) {
			intent.putExtra("name", name);
		}
		if (number != null) {
			intent.putExtra("number", number);
		}
		intent.putExtra("blacklist", blacklistMode);
		startActivityForResult(intent, requestAddContact);
	}

	/**
	 * The editor receives the whole list with "multi" set; its result, under requestEditMulti,
	 * applies one set of settings to every contact as a new entry.
	 */
	protected void openMultiEditor(ArrayList contacts) {
		Intent intent = new Intent();
		intent.setClass(this, ContactEditActivity.class);
		intent.putExtra("multi", true);
		intent.putExtra("data", contacts);
		intent.putExtra("blacklist", blacklistMode);
		startActivityForResult(intent, requestEditMulti);
	}

	/**
	 * Loads the full stored entry by list id and row id so the editor starts from every saved
	 * setting, not just name and number; the extras use the same keys that the bulk result
	 * branches read back.
	 */
	protected void openEditorFor(ContactEntry contact) {
		BlacklistEntry entry = BlacklistManager.loadEntry(this, groupId, contact.getId());
		Intent intent = new Intent();
		intent.setClass(this, ContactEditActivity.class);
		intent.putExtra("name", entry.getName());
		intent.putExtra("number", entry.getNumber());
		intent.putExtra("block_call", entry.isBlockCall());
		intent.putExtra("block_message", entry.isBlockMessage());
		intent.putExtra("type", entry.getType());
		intent.putExtra("reply_call", entry.isReplyCall());
		intent.putExtra("reply_message", entry.isReplyMessage());
		intent.putExtra("reply_call_content", entry.getReplyCallContent());
		intent.putExtra("reply_sms_content", entry.getReplyMessageContent());
		intent.putExtra("blacklist", blacklistMode);
		startActivityForResult(intent, requestEditContact);
	}

	/**
	 * Dispatches each result by request code. Results that insert a row query the returned uri for
	 * its _id, because the adapter entry needs the stored id for later edits and deletes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled request is not handled, so no handled request ever runs with a null data
		// intent.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case requestPickContacts:
			ArrayList contacts = data.getParcelableArrayListExtra("data");
			// Several picked contacts take the bulk path; a single pick opens the one-contact
			// editor prefilled with that contact.
			if (contacts.size() > 1) {
				// In blacklist mode the multi editor collects shared block and reply settings
				// first; otherwise each contact is inserted at once with only list id, name and
				// number set here.
				if (blacklistMode) {
					openMultiEditor(contacts);
				} else {
					for (ContactSelectData contact : (ArrayList<ContactSelectData>) contacts) {
						String name = contact.getName();
						String number = contact.getNumber();
						BlacklistEntry entry = new BlacklistEntry(groupId, name, number);
						// Here blacklistMode is always false, so these entries are stored
						// as whitelist entries.
						entry.setBlacklist(blacklistMode);
						// A null uri skips the row, so the adapter gains only the entries that
						// were actually inserted.
						Uri currentUri = BlacklistManager.insertEntry(this, entry);
						if (currentUri != null) {
							ContentResolver resolver = getContentResolver();
							Cursor cursor = resolver.query(currentUri, new String[] { "_id" }, null, null, null);
							if (cursor.moveToFirst()) {
								int id = cursor.getInt(0);
								ContactEntry contactEntry = new ContactEntry(id, name, number);
								contactAdapter.add(contactEntry);
							}
							cursor.close();
						}
					}
					// One refresh after the loop instead of one per row.
					contactAdapter.notifyDataSetChanged();
				}
			} else {
				openEditor(((ContactSelectData) contacts.get(0)).getName(), ((ContactSelectData) contacts.get(0)).getNumber());
			}
			break;
		case requestAddContact:
			// The shown name and number are read back from the stored row rather than from the
			// editor's extras.
			BlacklistEntry entry = BlacklistEntry.fromIntent(groupId, blacklistMode, data);
			Uri uri = BlacklistManager.insertEntry(this, entry);
			if (uri != null) {
				ContentResolver resolver = getContentResolver();
				Cursor cursor = resolver.query(uri, new String[] { "_id", "name", "number" }, null, null, null);
				if (cursor.moveToFirst()) {
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					int id = cursor.getInt(0);
					ContactEntry contact = new ContactEntry(id, name, number);
					contactAdapter.add(contact);
					contactAdapter.notifyDataSetChanged();
				}
				cursor.close();
			}
			break;
		case requestPickRecentCall:
			// The picked name and number prefill the new-contact editor, whose result then arrives
			// as requestAddContact.
			String name = data.getStringExtra("name");
			String number = data.getStringExtra("number");
			openEditor(name, number);
			break;
		case requestEditContact:
			entry = BlacklistEntry.fromIntent(groupId, blacklistMode, data);
			// The adapter changes only when the stored row was updated.
			if (BlacklistManager.updateEntry(this, selectedItem.getId(), entry)) {
				selectedItem.setName(entry.getName());
				selectedItem.setNumber(entry.getNumber());
				contactAdapter.notifyDataSetChanged();
			}
			break;
		case requestEditMulti:
			ArrayList selectedContacts = data.getParcelableArrayListExtra("data");

			// Every picked contact becomes a new entry with the same flags, reply texts and type
			// from this one result; type falls back to 1 when missing. Three picked contacts give
			// three inserts and up to three new rows.
			for (ContactSelectData contact : (ArrayList<ContactSelectData>) selectedContacts) {
				name = contact.getName();
				number = contact.getNumber();
				entry = new BlacklistEntry(groupId, name, number);
				entry.setBlacklist(blacklistMode);
				boolean blockCall = data.getBooleanExtra("block_call", false);
				boolean blockMessage = data.getBooleanExtra("block_message", false);
				boolean replyCall = data.getBooleanExtra("reply_call", false);
				boolean replyMessage = data.getBooleanExtra("reply_message", false);
				String replyCallContent = data.getStringExtra("reply_call_content");
				String messageContent = data.getStringExtra("reply_sms_content");
				int type = data.getIntExtra("type", 1);
				entry.setBlockCall(blockCall);
				entry.setBlockMessage(blockMessage);
				entry.setType(type);
				entry.setReplyCall(replyCall, replyCallContent);
				entry.setReplyMessage(replyMessage, messageContent);
				uri = BlacklistManager.insertEntry(this, entry);
				if (uri != null) {
					ContentResolver resolver = getContentResolver();
					Cursor cursor = resolver.query(uri, new String[] { "_id" }, null, null, null);
					if (cursor.moveToFirst()) {
						int id = cursor.getInt(0);
						ContactEntry contactEntry = new ContactEntry(id, name, number);
						contactAdapter.add(contactEntry);
					}
					cursor.close();
				}
			}
			contactAdapter.notifyDataSetChanged();
			break;
		case requestPickRecentText:
			name = data.getStringExtra("name");
			number = data.getStringExtra("number");
			openEditor(name, number);
			break;
		case requestPickDelete:
			// Each row is deleted from storage and from items by the same contact id, and the list
			// refreshes once at the end.
			ArrayList deleteContacts = data.getParcelableArrayListExtra("data");
			for (ContactSelectData contact : (ArrayList<ContactSelectData>) deleteContacts) {
				BlacklistManager.deleteEntry(this, contact.getContactId());
				removeContact(contact.getContactId());
			}
			contactAdapter.notifyDataSetChanged();
			break;
		case requestPickEdit:
			// Same extras as openMultiEditor but a different request code, so the result updates
			// the picked rows instead of inserting new ones.
			ArrayList multiContacts = data.getParcelableArrayListExtra("data");
			Intent intent = new Intent();
			intent.setClass(this, ContactEditActivity.class);
			intent.putExtra("multi", true);
			intent.putExtra("data", multiContacts);
			intent.putExtra("blacklist", blacklistMode);
			startActivityForResult(intent, requestBatchEdit);
			break;
		case requestBatchEdit:
			// This local list shadows the items field; updateContact below still works on the
			// field.
			ArrayList items = data.getParcelableArrayListExtra("data");
			for (ContactSelectData item : (ArrayList<ContactSelectData>) items) {
				name = item.getName();
				number = item.getNumber();
				int id = item.getContactId();
				entry = new BlacklistEntry(groupId, name, number);
				entry.setBlacklist(blacklistMode);
				boolean blockCalls = data.getBooleanExtra("block_call", false);
				boolean blockMessages = data.getBooleanExtra("block_message", false);
				boolean replyCalls = data.getBooleanExtra("reply_call", false);
				boolean replyMessages = data.getBooleanExtra("reply_message", false);
				String replyContent = data.getStringExtra("reply_call_content");
				String replyMessageContent = data.getStringExtra("reply_sms_content");
				int entryType = data.getIntExtra("type", 1);
				entry.setBlockCall(blockCalls);
				entry.setBlockMessage(blockMessages);
				entry.setType(entryType);
				entry.setReplyCall(replyCalls, replyContent);
				entry.setReplyMessage(replyMessages, replyMessageContent);
				// Existing rows are updated by their stored id, keeping their ids; only successful
				// updates change the shown row.
				boolean success = BlacklistManager.updateEntry(this, id, entry);
				if (success) {
					updateContact(id, entry.getName(), entry.getNumber());
				}
			}
			contactAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * The pressed row's position from the menu info sets selectedItem before either action runs;
	 * delete removes the stored row first, then the adapter item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		selectedItem = (ContactEntry) contactAdapter.getItem(info.position);

		switch (item.getItemId()) {
		case contextEdit:
			openEditorFor(selectedItem);
			break;
		case contextDelete:
			BlacklistManager.deleteEntry(this, selectedItem.getId());
			contactAdapter.remove(selectedItem);
			contactAdapter.notifyDataSetChanged();
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Order matters: loadContacts needs both the adapter and groupId, so it runs last. The lite
	 * build uses the layout with an ad view and loads an ad into it.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		if (BlacklistLocator.isLiteVersion(this)) {
			setContentView(Layouts.contact_list_ad);
			adView = (AdView) this.findViewById(Ids.ad);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			setContentView(Layouts.contact_list);
		}
		contactAdapter = new ContactAdapter(this, Layouts.contact_item, items);
		setListAdapter(contactAdapter);
		this.getListView().setOnItemClickListener(this);
		this.registerForContextMenu(getListView());
		contactName = getIntent().getStringExtra("name");
		blacklistMode = getIntent().getBooleanExtra("blacklist", false);
		groupId = getIntent().getIntExtra("group_id", -1);
		activityContext = this;
		loadContacts();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Both ids are handled in onContextItemSelected.
		menu.add(0, contextEdit, 0, StringResourceIds.edit);
		menu.add(0, contextDelete, 0, StringResourceIds.delete);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case dialogClearAll: {
			result = new AlertDialog.Builder(this).setTitle(getString(StringResourceIds.warning)).setMessage(getString(StringResourceIds.delete_all_contacts)).setPositiveButton(StringResourceIds.ok, new ContactListClearListener(this)).setNegativeButton(StringResourceIds.cancel, new ContactListCancelListener(this)).setCancelable(true).create();
		}
			break;
		// The list of sources to add a contact from; choice 0 starts checked.
		case dialogAddContact:
			// The choices come from an array resource; the listener receives this activity.
			result = new AlertDialog.Builder(this).setTitle(StringResourceIds.add_contact).setSingleChoiceItems(Integers.add_contact_from, 0, new ContactListAddChoiceListener(this)).create();
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, menuAdd, 0, getString(StringResourceIds.add)).setIcon(Drawables.add_icon);
		// Edit all is offered only in blacklist mode, since batch edits carry block and reply
		// settings.
		if (blacklistMode) {
			menu.add(0, menuEditAll, 0, getString(StringResourceIds.edit)).setIcon(Drawables.edit_icon);
		}
		menu.add(0, menuDeleteAll, 0, getString(StringResourceIds.delete)).setIcon(Drawables.delete_icon);
		menu.add(0, menuClear, 0, getString(StringResourceIds.clear)).setIcon(Drawables.clear_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedItem = (ContactEntry) contactAdapter.getItem(position);
		openEditorFor(selectedItem);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case menuEditAll: {
			Intent intent = new Intent();
			intent.setClass(this, MultiContactActivity.class);
			intent.putExtra("group_id", groupId);
			startActivityForResult(intent, requestPickEdit);
		}
			return true;
		case menuDeleteAll: {
			Intent intent = new Intent();
			intent.setClass(this, MultiContactActivity.class);
			intent.putExtra("group_id", groupId);
			startActivityForResult(intent, requestPickDelete);
		}
			return true;
		case menuClear:
			showDialog(dialogClearAll);
			return true;
		case menuAdd:
			showDialog(dialogAddContact);
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
