/*
 * Keeps a local SQLite database named blacklist.db with five tables (blacklist, groups, settings,
 * log and schedule) and copies data between it and the content provider reached through the
 * DBProvider URIs. Each table is picked by its index in TABLE_NAMES, and delete, insert and query
 * switch on that index before touching the database opened through the schema helper. The export
 * methods read provider cursors and write rows into the local tables with insert. The import
 * methods read the local tables with query and write through the ContentResolver or
 * BlacklistManager. Groups are copied before their schedules and entries, because those rows are
 * keyed by a listId that exportLists keeps as is and importLists remaps.
 */
package vc.software.blacklistlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class BlacklistDatabase {
	static final String DB_NAME = "blacklist.db";
	static final int DB_VERSION = 7;

	/**
	 * Built once in the constructor and reused by every delete, insert and query; delete and
	 * insert close the database they get from it at the end of each call, while query leaves its
	 * database open for the returned cursor.
	 */
	private BlacklistSchemaHelper helper;
	/**
	 * The order is the table id used by delete, insert and query; reordering changes which table
	 * every call site hits.
	 */
	static final String[] TABLE_NAMES = { "blacklist", "groups", "settings",
			"log", "schedule" };
	/**
	 * Used only by the export and import methods, to reach the ContentResolver and
	 * BlacklistManager.
	 */
	private Context context = null;

	/**
	 * The helper is given both this instance and the context, so it is created here and never
	 * replaced.
	 */
	public BlacklistDatabase(Context context) {
		this.context = context;
		helper = new BlacklistSchemaHelper(this, context);
	}

	/**
	 * Executes a delete statement on the blacklist db
	 * 
	 * @param i
	 *            table id
	 * @param selection
	 * @param selectionArgs
	 * @return deleted rows
	 */
	public int delete(int i, String selection, String[] selectionArgs) {
		// A writable database is opened on every call and closed after the switch, so even an
		// unknown id opens and closes it once.
		SQLiteDatabase db = helper.getWritableDatabase();
		// The parameter i is reused: on entry it is the table id, on exit it holds the value that
		// is returned. For example, delete(2, null, null) targets the settings table and, with a
		// null selection, removes all of its rows.
		switch (i) {
		case 0:
			i = db.delete(TABLE_NAMES[0], selection, selectionArgs);
			break;

		case 1:
			i = db.delete(TABLE_NAMES[1], selection, selectionArgs);
			break;

		case 2:
			i = db.delete(TABLE_NAMES[2], selection, selectionArgs);
			break;

		case 3:
			i = db.delete(TABLE_NAMES[3], selection, selectionArgs);
			break;
		case 4:
			i = db.delete(TABLE_NAMES[4], selection, selectionArgs);
			break;
		// Any id outside 0 to 4 deletes nothing and returns 0.
		default:
			i = 0;
			break;
		}
		db.close();

		return i;
	}

	/**
	 * Insertion in the blacklist database
	 * 
	 * @param i
	 *            pointing to the table id
	 * @param values
	 * @return rowid or -1 on error
	 */
	public long insert(int i, ContentValues values) {
		// As in delete, the database is opened per call and closed before returning, so each row
		// inserted during an export opens and closes it again.
		SQLiteDatabase db = helper.getWritableDatabase();
		// The starting -1 is what an id outside 0 to 4 returns, the same value
		// SQLiteDatabase.insert gives when an insert fails, so callers get -1 in both cases.
		long id = -1;
		switch (i) {
		case 0:
			id = db.insert(TABLE_NAMES[0], "", values);
			break;

		case 1:
			id = db.insert(TABLE_NAMES[1], "", values);
			break;
		case 2:
			id = db.insert(TABLE_NAMES[2], "", values);
			break;
		case 3:
			id = db.insert(TABLE_NAMES[3], "", values);
			break;
		case 4:
			id = db.insert(TABLE_NAMES[4], "", values);
			break;
		default:
			break;
		}
		db.close();
		return id;
	}

	/**
	 * Returns an open cursor over the helper's readable database, which this method does not
	 * close; the caller closes the cursor, as the import methods do. An id outside 0 to 4 matches
	 * no case, so no table is set on the builder.
	 */
	public Cursor query(int i, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (i) {
		case 0:
			qb.setTables(TABLE_NAMES[0]);
			break;
		case 1:
			qb.setTables(TABLE_NAMES[1]);
			break;
		case 2:
			qb.setTables(TABLE_NAMES[2]);
			break;
		case 3:
			qb.setTables(TABLE_NAMES[3]);
			break;
		case 4:
			qb.setTables(TABLE_NAMES[4]);
			break;
		}

		/* If no sort order is specified use the default */
		String orderBy;
		// Both null and an empty string fall back to _id, so query(3, null, null, null, null)
		// returns log rows in ascending _id order. Any other text, such as "date DESC", is passed
		// through unchanged as the ORDER BY clause.
		if (sortOrder == null || sortOrder.isEmpty()) {
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}

		// No GROUP BY or HAVING clause is given, so each matching row is returned on its own.
		Cursor c = qb.query(helper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, orderBy);

		return c;
	}

	/**
	 * Closes the helper's shared database, which also ends any cursor still reading from query.
	 */
	public void close() {
		helper.close();
	}

	/**
	 * Copies every provider group into the local groups table, and right after each group its
	 * schedule rows and its entries, so the local rows keep the provider's group ids. The provider
	 * cursors are opened and closed here, while each local row is written by a separate insert
	 * call.
	 */
	public void exportLists() {
		Cursor lists = context.getContentResolver().query(DBProvider.groupsUri,
				null, null, null, null);

		while (lists.moveToNext()) {
			// Each getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no
			// such column, which stops the export partway and keeps the rows already inserted.
			int listId = lists.getInt(lists.getColumnIndexOrThrow("_id"));
			String listName = lists
					.getString(lists.getColumnIndexOrThrow("name"));
			int black = lists.getInt(lists.getColumnIndexOrThrow("black"));
			int enabled = lists.getInt(lists.getColumnIndexOrThrow("enabled"));

			ContentValues values = new ContentValues();
			// The provider's _id is copied as is, so local entries and schedules can keep using
			// the same listId. Exporting into a table that already holds this _id makes insert
			// return -1 for that group.
			values.put("_id", listId);
			values.put("black", black);
			values.put("name", listName);
			values.put("enabled", enabled);
			// insert group
			insert(1, values);
			values.clear();
			
			// The selection is built by appending the int listId, giving for example listId=5, so
			// only this group's schedule rows are read. No selectionArgs are needed because the
			// value is always a number.
			Cursor schedule = context.getContentResolver().query(DBProvider.scheduleUri,
					null, "listId="+listId, null, null);
			
			while(schedule.moveToNext()){
				ContentValues v = new ContentValues();
				v.put("listId", listId); //important: set the actual listId to the new table!
				v.put("mon_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("mon_enabled")));
				v.put("mon_start", schedule.getInt(schedule.getColumnIndexOrThrow("mon_start")));
				v.put(" mon_end", schedule.getInt(schedule.getColumnIndexOrThrow(" mon_end")));
				v.put("tue_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("tue_enabled")));
				v.put("tue_start", schedule.getInt(schedule.getColumnIndexOrThrow("tue_start")));
				v.put(" tue_end", schedule.getInt(schedule.getColumnIndexOrThrow(" tue_end")));
				v.put("wed_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("wed_enabled")));
				v.put("wed_start", schedule.getInt(schedule.getColumnIndexOrThrow("wed_start")));
				v.put("wed_end", schedule.getInt(schedule.getColumnIndexOrThrow("wed_end")));
				v.put("thu_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("thu_enabled")));
				v.put("thu_start", schedule.getInt(schedule.getColumnIndexOrThrow("thu_start")));
				v.put("thu_end", schedule.getInt(schedule.getColumnIndexOrThrow("thu_end")));	
				v.put("fri_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("fri_enabled")));
				v.put("fri_start", schedule.getInt(schedule.getColumnIndexOrThrow("fri_start")));
				v.put("fri_end", schedule.getInt(schedule.getColumnIndexOrThrow("fri_end")));	
				v.put("sat_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("sat_enabled")));
				v.put("sat_start", schedule.getInt(schedule.getColumnIndexOrThrow("sat_start")));
				v.put("sat_end", schedule.getInt(schedule.getColumnIndexOrThrow("sat_end")));	
				v.put("sun_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("sun_enabled")));
				v.put("sun_start", schedule.getInt(schedule.getColumnIndexOrThrow("sun_start")));
				v.put("sun_end", schedule.getInt(schedule.getColumnIndexOrThrow("sun_end")));				
				
				// Table 4 is schedule. Only the listId and the day columns are copied; the
				// provider row's _id is not put into v.
				insert(4, v);
				v.clear();
			}
			schedule.close();

			// query the blacklist
			Cursor blacklist = context.getContentResolver().query(
					DBProvider.blacklistUri, null, "listId=" + listId, null,
					null);

			while (blacklist.moveToNext()) {
				// Query the blacklist entries which belong to the group
				String name = blacklist
						.getString(blacklist.getColumnIndexOrThrow("name"));
				String number = blacklist.getString(blacklist
						.getColumnIndexOrThrow("number"));

				// The entry is built with the provider's listId, which is the same _id stored for
				// the group above, so the local entry stays linked to its local group.
				BlacklistEntry e = new BlacklistEntry(listId, name, number);
				// Integer flags become booleans with > 0, so 1 gives true and 0 or any negative
				// value gives false; the same rule applies to the other flags below.
				e.setBlacklist(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("black")) > 0);
				e.setType(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("blockType")));
				e.setBlockCall(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("blockCalls")) > 0);
				e.setBlockMessage(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("blockMessage")) > 0);
				e.setAutoReply(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("autoReply")) > 0);
				e.setReplyCall(
						blacklist.getInt(blacklist
								.getColumnIndexOrThrow("replyCalls")) > 0,
						blacklist.getString(blacklist
								.getColumnIndexOrThrow("replyCallContent")));
				e.setReplyMessage(
						blacklist.getInt(blacklist
								.getColumnIndexOrThrow("replyMessage")) > 0,
						blacklist.getString(blacklist
								.getColumnIndexOrThrow("replyMessageContent")));

				// toContentValues turns the entry back into columns for local table 0, and that
				// method decides which fields are written.
				ContentValues vals = BlacklistManager.toContentValues(e);
				insert(0, vals);
				vals.clear();
			}
			blacklist.close();

		}
		lists.close();
	}

	/**
	 * Replaces the local settings with the provider's first settings row. When the provider
	 * returns no rows, moveToFirst is false and the local table is left as it was. Any rows after
	 * the first are ignored.
	 */
	public void exportSettings() {
		Cursor settings = context.getContentResolver().query(
				DBProvider.settingsUri, null, null, null, null);
		if (settings.moveToFirst()) {
			// Clear the settings table in our own db
			delete(2, null, null);

			// All values come from the single row the cursor sits on after moveToFirst.
			ContentValues vals = new ContentValues();
			vals.put("blacklistAction", settings.getInt(settings
					.getColumnIndexOrThrow("blacklistAction")));
			vals.put("whitelistAction", settings.getInt(settings
					.getColumnIndexOrThrow("whitelistAction")));
			vals.put(
					"blockUnknownCall",
					settings.getInt(settings
							.getColumnIndexOrThrow("blockUnknownCall")));
			vals.put("blockContacts", settings.getInt(settings
					.getColumnIndexOrThrow("blockContacts")));
			vals.put("allowContacts", settings.getInt(settings
					.getColumnIndexOrThrow("allowContacts")));
			vals.put("removeCallhistory", settings.getInt(settings
					.getColumnIndexOrThrow("removeCallhistory")));
			vals.put("removeSMS", settings.getInt(settings
					.getColumnIndexOrThrow("removeSMS")));
			vals.put("protection", settings.getInt(settings
					.getColumnIndexOrThrow("protection")));
			// password and keyword are the only columns read with getString; every other setting
			// is copied as an int.
			vals.put("password", settings.getString(settings
					.getColumnIndexOrThrow("password")));
			vals.put("notifySMS", settings.getInt(settings
					.getColumnIndexOrThrow("notifySMS")));
			vals.put("notifyIcon", settings.getInt(settings
					.getColumnIndexOrThrow("notifyIcon")));
			vals.put("callConfirm", settings.getInt(settings
					.getColumnIndexOrThrow("callConfirm")));
			vals.put("notifyCall", settings.getInt(settings
					.getColumnIndexOrThrow("notifyCall")));
			vals.put("autoStart", settings.getInt(settings
					.getColumnIndexOrThrow("autoStart")));
			vals.put("muteFirstRing", settings.getInt(settings
					.getColumnIndexOrThrow("muteFirstRing")));
			vals.put("blockKeyword", settings.getInt(settings
					.getColumnIndexOrThrow("blockKeyword")));
			vals.put("keyword", settings.getString(settings
					.getColumnIndexOrThrow("keyword")));
			vals.put(
					"whitelistReplyCalls",
					settings.getInt(settings
							.getColumnIndexOrThrow("whitelistReplyCalls")));
			vals.put(
					"whitelistReplySMS",
					settings.getInt(settings
							.getColumnIndexOrThrow("whitelistReplySMS")));
			vals.put(
					"blacklistReplyCalls",
					settings.getInt(settings
							.getColumnIndexOrThrow("blacklistReplyCalls")));
			vals.put(
					"blacklistReplySMS",
					settings.getInt(settings
							.getColumnIndexOrThrow("blacklistReplySMS")));
			vals.put(
					"blacklistBlockSMS",
					settings.getInt(settings
							.getColumnIndexOrThrow("blacklistBlockSMS")));
			vals.put(
					"whitelistBlockSMS",
					settings.getInt(settings
							.getColumnIndexOrThrow("whitelistBlockSMS")));
			vals.put("scheduleOn", settings.getInt(settings
					.getColumnIndexOrThrow("scheduleOn")));
			vals.put("scheduleOff", settings.getInt(settings
					.getColumnIndexOrThrow("scheduleOff")));
			vals.put("scheduleOnHour", settings.getInt(settings
					.getColumnIndexOrThrow("scheduleOnHour")));
			vals.put("scheduleOnMins", settings.getInt(settings
					.getColumnIndexOrThrow("scheduleOnMins")));
			vals.put("scheduleOffHour", settings.getInt(settings
					.getColumnIndexOrThrow("scheduleOffHour")));
			vals.put("scheduleOffMins", settings.getInt(settings
					.getColumnIndexOrThrow("scheduleOffMins")));

			// Because the delete above ran first, the local table holds only this row afterwards,
			// or no row at all if insert returns -1.
			insert(2, vals);
		}
		settings.close();
	}

	/**
	 * Appends every provider log row to local table 3 in the order the provider returns them.
	 * Nothing clears table 3 first, and the provider's _id is not copied, so each run inserts
	 * again on top of what is already there.
	 */
	public void exportLog() {
		Cursor cur = context.getContentResolver().query(DBProvider.logUri,
				null, null, null, null);

		while (cur.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("name", cur.getString(cur.getColumnIndexOrThrow("name")));
			values.put("number",
					cur.getString(cur.getColumnIndexOrThrow("number")));
			values.put("date",
					cur.getLong(cur.getColumnIndexOrThrow("date")));
			values.put("blockType",
					cur.getInt(cur.getColumnIndexOrThrow("blockType")));
			values.put("message",
					cur.getString(cur.getColumnIndexOrThrow("message")));
			insert(3, values);
			values.clear();
		}

		cur.close();
	}

	/**
	 * Reverses exportLog: reads every row of local table 3 and inserts each one into the
	 * provider's log, without clearing the provider log first.
	 */
	public void importLog() {
		// With a null sortOrder, query orders by _id, so the rows reach the provider in ascending
		// local _id order.
		Cursor cur = query(3, null, null, null, null);

		while (cur.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("name", cur.getString(cur.getColumnIndexOrThrow("name")));
			values.put("number",
					cur.getString(cur.getColumnIndexOrThrow("number")));
			values.put("date",
					cur.getLong(cur.getColumnIndexOrThrow("date")));
			values.put("blockType",
					cur.getInt(cur.getColumnIndexOrThrow("blockType")));
			values.put("message",
					cur.getString(cur.getColumnIndexOrThrow("message")));
			// insert log
			context.getContentResolver().insert(DBProvider.logUri, values);
			values.clear();
		}

		cur.close();
	}

	/**
	 * Copies the first local settings row onto the provider with update rather than insert, so
	 * existing provider settings are changed instead of new rows being added. No selection is
	 * passed, so the provider's update handling decides which of its rows change.
	 */
	public void importSettings() {
		Cursor cur = query(2, null, null, null, null);

		// Only the first row is read. When the local settings table is empty, no update is sent
		// and the provider's settings stay as they were.
		if (cur.moveToFirst()) {
			ContentValues v = new ContentValues();
			v.put("blacklistAction", cur.getInt(cur
					.getColumnIndexOrThrow("blacklistAction")));
			v.put("whitelistAction", cur.getInt(cur
					.getColumnIndexOrThrow("whitelistAction")));
			v.put("blockUnknownCall", cur.getInt(cur
					.getColumnIndexOrThrow("blockUnknownCall")));
			v.put("blockContacts", cur.getInt(cur
					.getColumnIndexOrThrow("blockContacts")));
			v.put("allowContacts", cur.getInt(cur
					.getColumnIndexOrThrow("allowContacts")));
			v.put("removeCallhistory", cur.getInt(cur
					.getColumnIndexOrThrow("removeCallhistory")));
			v.put("removeSMS",
					cur.getInt(cur.getColumnIndexOrThrow("removeSMS")));
			v.put("protection",
					cur.getInt(cur.getColumnIndexOrThrow("protection")));
			v.put("password",
					cur.getString(cur.getColumnIndexOrThrow("password")));
			v.put("notifySMS",
					cur.getInt(cur.getColumnIndexOrThrow("notifySMS")));
			v.put("notifyIcon",
					cur.getInt(cur.getColumnIndexOrThrow("notifyIcon")));
			v.put("callConfirm",
					cur.getInt(cur.getColumnIndexOrThrow("callConfirm")));
			v.put("notifyCall",
					cur.getInt(cur.getColumnIndexOrThrow("notifyCall")));
			v.put("autoStart",
					cur.getInt(cur.getColumnIndexOrThrow("autoStart")));
			v.put("muteFirstRing",
					cur.getInt(cur.getColumnIndexOrThrow("muteFirstRing")));
			v.put("blockKeyword",
					cur.getInt(cur.getColumnIndexOrThrow("blockKeyword")));
			v.put("keyword",
					cur.getString(cur.getColumnIndexOrThrow("keyword")));
			v.put("whitelistReplyCalls", cur.getInt(cur
					.getColumnIndexOrThrow("whitelistReplyCalls")));
			v.put("whitelistReplySMS", cur.getInt(cur
					.getColumnIndexOrThrow("whitelistReplySMS")));
			v.put("blacklistReplyCalls", cur.getInt(cur
					.getColumnIndexOrThrow("blacklistReplyCalls")));
			v.put("blacklistReplySMS", cur.getInt(cur
					.getColumnIndexOrThrow("blacklistReplySMS")));
			v.put("blacklistBlockSMS", cur.getInt(cur
					.getColumnIndexOrThrow("blacklistBlockSMS")));
			v.put("whitelistBlockSMS", cur.getInt(cur
					.getColumnIndexOrThrow("whitelistBlockSMS")));
			v.put("scheduleOn",
					cur.getInt(cur.getColumnIndexOrThrow("scheduleOn")));
			v.put("scheduleOff",
					cur.getInt(cur.getColumnIndexOrThrow("scheduleOff")));
			v.put("scheduleOnHour", cur.getInt(cur
					.getColumnIndexOrThrow("scheduleOnHour")));
			v.put("scheduleOnMins", cur.getInt(cur
					.getColumnIndexOrThrow("scheduleOnMins")));
			v.put("scheduleOffHour", cur.getInt(cur
					.getColumnIndexOrThrow("scheduleOffHour")));
			v.put("scheduleOffMins", cur.getInt(cur
					.getColumnIndexOrThrow("scheduleOffMins")));
			// update settings
			context.getContentResolver().update(DBProvider.settingsUri, v,
					null, null);
		}
		cur.close();
	}

	/**
	 * Imports each local group into the provider, then its schedule and its entries under the
	 * provider's id for that group.
	 */
	public void importLists() {
		// Local groups come back in _id order. The listId read below is the local id, used only to
		// find this group's entries and schedule in the local tables.
		Cursor lists = query(1, null, null, null, null);
		while (lists.moveToNext()) {
			String groupName = lists.getString(lists.getColumnIndexOrThrow("name"));
			int black = lists.getInt(lists.getColumnIndexOrThrow("black"));
			int enabled = lists.getInt(lists.getColumnIndexOrThrow("enabled"));
			int listId = lists.getInt(lists.getColumnIndexOrThrow("_id"));

			// This cursor is opened before the provider group is resolved, so the skip path below
			// has to close it as well.
			Cursor blacklist = query(0, null, "listId=" + listId, null, null);

			int ownListId = -1;
			// insert the group if no group exists with the same name
			if (!BlacklistManager.containsName(context, black > 0, groupName)) {
				ownListId = BlacklistManager
						.addListItem(context, black > 0, groupName);
			} else { // get the listid corresponding to the group name
				ownListId = BlacklistManager.getIdByName(context, black > 0,
						groupName);
			}

			// -1 means no provider id was obtained. The group is then skipped, and none of its
			// schedule rows or entries are imported.
			if (ownListId == -1) {
				blacklist.close();
				continue;
			}

			// Store the enable state value
			BlacklistManager.setItemEnabled(context, ownListId, enabled > 0);
			
			// Schedule rows are selected by the local listId but stored under ownListId. For
			// example, local group 3 resolved to provider group 8 sends its rows with listId set
			// to 8.
			Cursor schedule = query(4, null, "listId="+listId, null, null);
			
			while(schedule.moveToNext()){
				ContentValues v = new ContentValues();
				v.put("listId", ownListId); //important: set the actual listId to the new table!
				v.put("mon_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("mon_enabled")));
				v.put("mon_start", schedule.getInt(schedule.getColumnIndexOrThrow("mon_start")));
				// Same verbatim column keys as in exportLists, leading spaces included;
				// both copies must change together.
				v.put(" mon_end", schedule.getInt(schedule.getColumnIndexOrThrow(" mon_end")));
				v.put("tue_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("tue_enabled")));
				v.put("tue_start", schedule.getInt(schedule.getColumnIndexOrThrow("tue_start")));
				v.put(" tue_end", schedule.getInt(schedule.getColumnIndexOrThrow(" tue_end")));
				v.put("wed_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("wed_enabled")));
				v.put("wed_start", schedule.getInt(schedule.getColumnIndexOrThrow("wed_start")));
				v.put("wed_end", schedule.getInt(schedule.getColumnIndexOrThrow("wed_end")));
				v.put("thu_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("thu_enabled")));
				v.put("thu_start", schedule.getInt(schedule.getColumnIndexOrThrow("thu_start")));
				v.put("thu_end", schedule.getInt(schedule.getColumnIndexOrThrow("thu_end")));	
				v.put("fri_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("fri_enabled")));
				v.put("fri_start", schedule.getInt(schedule.getColumnIndexOrThrow("fri_start")));
				v.put("fri_end", schedule.getInt(schedule.getColumnIndexOrThrow("fri_end")));	
				v.put("sat_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("sat_enabled")));
				v.put("sat_start", schedule.getInt(schedule.getColumnIndexOrThrow("sat_start")));
				v.put("sat_end", schedule.getInt(schedule.getColumnIndexOrThrow("sat_end")));	
				v.put("sun_enabled", schedule.getInt(schedule.getColumnIndexOrThrow("sun_enabled")));
				v.put("sun_start", schedule.getInt(schedule.getColumnIndexOrThrow("sun_start")));
				v.put("sun_end", schedule.getInt(schedule.getColumnIndexOrThrow("sun_end")));				
				
				// The local schedule row's _id is not put into v; only listId and the day columns
				// go to the provider.
				context.getContentResolver().insert(DBProvider.scheduleUri, v);
				v.clear();
			}
			schedule.close();
			
			// Entries are read only after the group and its schedule have been written, and each
			// one is re-keyed to ownListId.
			while (blacklist.moveToNext()) {
				// Query the blacklist entries which belong to the group
				String name = blacklist
						.getString(blacklist.getColumnIndexOrThrow("name"));
				String number = blacklist.getString(blacklist
						.getColumnIndexOrThrow("number"));

				// ownListId, not the local listId, goes into each entry, so the entry points at
				// the provider group found or created above.
				BlacklistEntry entry = new BlacklistEntry(ownListId, name,
						number);
				entry.setBlacklist(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("black")) > 0);
				entry.setType(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("blockType")));
				entry.setBlockCall(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("blockCalls")) > 0);
				entry.setBlockMessage(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("blockMessage")) > 0);
				entry.setAutoReply(blacklist.getInt(blacklist
						.getColumnIndexOrThrow("autoReply")) > 0);
				entry.setReplyCall(
						blacklist.getInt(blacklist
								.getColumnIndexOrThrow("replyCalls")) > 0,
						blacklist.getString(blacklist
								.getColumnIndexOrThrow("replyCallContent")));
				entry.setReplyMessage(
						blacklist.getInt(blacklist
								.getColumnIndexOrThrow("replyMessage")) > 0,
						blacklist.getString(blacklist
								.getColumnIndexOrThrow("replyMessageContent")));

				// Import the entry into the provider
				BlacklistManager.insertEntry(context, entry);
			}

			blacklist.close();
		}
		lists.close();
	}
}
