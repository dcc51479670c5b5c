package vc.software.blacklistlib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class DBProvider extends ContentProvider {
	
	public static final Uri blacklistUri = Uri.parse("content://vc.software.blacklistlib.DBProvider/blacklist");
	public static final Uri groupsUri = Uri.parse("content://vc.software.blacklistlib.DBProvider/groups");
	public static final Uri settingsUri = Uri.parse("content://vc.software.blacklistlib.DBProvider/settings");
	public static final Uri logUri = Uri.parse("content://vc.software.blacklistlib.DBProvider/log");
	public static final Uri scheduleUri = Uri.parse("content://vc.software.blacklistlib.DBProvider/schedule");

	/**
	 * Table codes double as indexes into tableNames and as match codes for the whole-table URIs,
	 * so their order must follow the array.
	 */
	static final int BL_TABLE = 0;
	static final int GROUPS_TABLE = 1;
	static final int SETTINGS_TABLE = 2;
	static final int LOG_TABLE = 3;
	static final int SCHEDULE_TABLE = 4;

	/**
	 * Codes for single-row URIs; they start after the table codes so no two URIs share a code.
	 * Settings has none, so it can only be addressed as a whole table.
	 */
	private static final int BL_MATCH = 5;
	private static final int GROUPS_MATCH = 6;
	private static final int LOG_MATCH = 7;
	private static final int SCHEDULE_MATCH = 8;

	static final String[] tableNames = {"blacklist", "groups", "settings", "log", "schedule"};
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private DatabaseHelper2 dbHelper;
	static{
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[BL_TABLE], BL_TABLE);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[BL_TABLE] + "/#", BL_MATCH);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[GROUPS_TABLE], GROUPS_TABLE);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[GROUPS_TABLE] + "/#", GROUPS_MATCH);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[SETTINGS_TABLE], SETTINGS_TABLE);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[LOG_TABLE], LOG_TABLE);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[LOG_TABLE] + "/#", LOG_MATCH);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[SCHEDULE_TABLE], SCHEDULE_TABLE);
		uriMatcher.addURI("vc.software.blacklistlib.DBProvider", tableNames[SCHEDULE_TABLE] + "/#", SCHEDULE_MATCH);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri)){
		case BL_TABLE:
			count = db.delete(tableNames[BL_TABLE], where, whereArgs);
			break;
		case GROUPS_TABLE:
			count = db.delete(tableNames[GROUPS_TABLE], where, whereArgs);
			break;
		case SCHEDULE_TABLE:
			count = db.delete(tableNames[SCHEDULE_TABLE], where, whereArgs);
			break;
		case SETTINGS_TABLE:
			count = db.delete(tableNames[SETTINGS_TABLE], where, whereArgs);
			break;
		case LOG_TABLE:
			count = db.delete(tableNames[LOG_TABLE], where, whereArgs);
			break;
		case BL_MATCH:
			count = db.delete(tableNames[BL_TABLE], "_id = " + uri.getPathSegments().get(1) + 
						(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		case GROUPS_MATCH:
			count = db.delete(tableNames[GROUPS_TABLE], "_id = " + uri.getPathSegments().get(1) + 
						(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		case LOG_MATCH:
			count = db.delete(tableNames[LOG_TABLE], "_id = " + uri.getPathSegments().get(1) + 
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		case SCHEDULE_MATCH:
			count = db.delete(tableNames[SCHEDULE_TABLE], "_id = " + uri.getPathSegments().get(1) + 
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI " + uri);
		}
		// Runs only after a matched delete; an unsupported URI throws first and notifies nothing.
		// Observers are told even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)){
		case BL_TABLE:
			return "vnd.android.cursor.dir/vnd.vc.blacklist";
		case GROUPS_TABLE:
			return "vnd.android.cursor.dir/vnd.vc.groups";
		case SETTINGS_TABLE:
			return "vnd.android.cursor.dir/vnd.vc.settings";
		case SCHEDULE_TABLE:
			return "vnd.android.cursor.dir/vnd.vc.schedule";
		case LOG_TABLE:
			return "vnd.android.cursor.dir/vnd.vc.log";
		case BL_MATCH:
			return "vnd.android.cursor.item/vnd.vc.blacklist";
		case GROUPS_MATCH:
			return "vnd.android.cursor.item/vnd.vc.groups";
		case LOG_MATCH:
			return "vnd.android.cursor.item/vnd.vc.log";
		case SCHEDULE_MATCH:
			return "vnd.android.cursor.item/vnd.vc.schedule";
		default:
			throw new IllegalArgumentException("Unsupported URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = uriMatcher.match(uri);
		// Checked before opening the database, so an unknown URI never opens it; id URIs pass here
		// but reach the default case below, since rows are only inserted into whole tables.
		if(match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unsupported URI " + uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowID = 0;
		Uri insertedUri = null;
		switch(match){
			case BL_TABLE:
				// SQLiteDatabase.insert returns -1 on failure, so only a positive id yields a URI
				// such as blacklistUri/7 for row 7.
				rowID = db.insert(tableNames[BL_TABLE], "", values);
				if(rowID > 0)
					insertedUri = ContentUris.withAppendedId(blacklistUri, rowID);
				break;
			case GROUPS_TABLE:
				rowID = db.insert(tableNames[GROUPS_TABLE], "", values);
				if(rowID > 0)
					insertedUri = ContentUris.withAppendedId(groupsUri, rowID);
				break;
			case SETTINGS_TABLE:
				rowID = db.insert(tableNames[SETTINGS_TABLE], "", values);
				if(rowID > 0)
					insertedUri = ContentUris.withAppendedId(settingsUri, rowID);
				break;
			case SCHEDULE_TABLE:
				rowID = db.insert(tableNames[SCHEDULE_TABLE], "", values);
				if(rowID > 0)
					insertedUri = ContentUris.withAppendedId(scheduleUri, rowID);
				break;
			case LOG_TABLE:
				rowID = db.insert(tableNames[LOG_TABLE], "", values);
				if(rowID > 0)
					insertedUri = ContentUris.withAppendedId(logUri, rowID);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI " + uri);
		}
		if(rowID > 0 && insertedUri != null) {
    		getContext().getContentResolver().notifyChange(insertedUri, null);
    		return insertedUri;
		}
		// Reached when the insert gave no positive row id, so callers get an exception instead of
		// a null URI.
		throw new SQLException("Failed to insert row into " +
                								uri);
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database itself is fetched per call through
		// getWritableDatabase or getReadableDatabase.
		dbHelper = new DatabaseHelper2(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch(uriMatcher.match(uri)){
		case BL_TABLE:
			qb.setTables(tableNames[BL_TABLE]);
			break;
		case BL_MATCH:
			qb.setTables(tableNames[BL_TABLE]);
			// SQLiteQueryBuilder joins this with the caller's selection using AND, so blacklist/12
			// with selection "black = 1" returns at most row 12, and only if it matches.
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case GROUPS_MATCH:
			qb.setTables(tableNames[GROUPS_TABLE]);
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case GROUPS_TABLE:
			qb.setTables(tableNames[GROUPS_TABLE]);
			break;
		case SCHEDULE_TABLE:
			qb.setTables(tableNames[SCHEDULE_TABLE]);
			break;
		case SCHEDULE_MATCH:
			qb.setTables(tableNames[SCHEDULE_TABLE]);
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case LOG_MATCH:
			qb.setTables(tableNames[LOG_TABLE]);
			qb.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case LOG_TABLE:
			qb.setTables(tableNames[LOG_TABLE]);
			break;
		case SETTINGS_TABLE:
			qb.setTables(tableNames[SETTINGS_TABLE]);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// If no sort order is specified use the default
		String orderBy;
		// Without a caller order, rows come back by _id, which for these AUTOINCREMENT keys is
		// insertion order.
		if (sortOrder == null || sortOrder == "") {
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(
				db,
				projection,
				selection, selectionArgs, null, null,
				orderBy);
		// Tell the cursor what uri to watch, so it knows when its
		// source data changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(uriMatcher.match(uri)){
		case BL_TABLE:
			count = db.update(tableNames[BL_TABLE], values, where, whereArgs);
			break;
		case GROUPS_TABLE:
			count = db.update(tableNames[GROUPS_TABLE], values, where, whereArgs);
			break;
		case SCHEDULE_TABLE:
			count = db.update(tableNames[SCHEDULE_TABLE], values, where, whereArgs);
			break;
		case SETTINGS_TABLE:
			count = db.update(tableNames[SETTINGS_TABLE], values, where, whereArgs);
			break;
		case LOG_TABLE:
			count = db.update(tableNames[LOG_TABLE], values, where, whereArgs);
			break;
		case BL_MATCH:
			count = db.update(tableNames[BL_TABLE], values, "_id = " + uri.getPathSegments().get(1) + 
							(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		case GROUPS_MATCH:
			count = db.update(tableNames[GROUPS_TABLE], values, "_id = " + uri.getPathSegments().get(1) + 
							(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		case LOG_MATCH:
			count = db.update(tableNames[LOG_TABLE], values, "_id = " + uri.getPathSegments().get(1) + 
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		case SCHEDULE_MATCH:
			count = db.update(tableNames[SCHEDULE_TABLE], values, "_id = " + uri.getPathSegments().get(1) + 
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI " + uri);
	}
	getContext().getContentResolver().notifyChange(uri, null);
    return count;
	}

}
