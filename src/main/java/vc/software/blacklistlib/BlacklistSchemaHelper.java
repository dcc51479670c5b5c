/*
 * Builds and migrates the SQLite schema for block entries, groups, a per-list weekly schedule, a
 * log table and a one-row settings table. onCreate makes the current layout in one pass and seeds
 * the settings row; onUpgrade walks an older database forward one version at a time by adding
 * columns and the schedule table. Both paths must end with the same columns and matching defaults,
 * since code reading the settings row cannot tell how the database was built.
 */
package vc.software.blacklistlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class BlacklistSchemaHelper extends DatabaseHelper {

	final BlacklistDatabase database;

	BlacklistSchemaHelper(BlacklistDatabase database, Context context) {
		super(context, BlacklistDatabase.DB_NAME, null, BlacklistDatabase.DB_VERSION);
		this.database = database;
	}
	/**
	 * Shared by onCreate and the version-3 upgrade step, so a fresh and an upgraded database get
	 * the same layout. Each weekday has an enabled flag with start and end values, tied to a list
	 * through listId.
	 */
	private void createScheduleTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + BlacklistDatabase.TABLE_NAMES[4] + " " +
		"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		"listId INTEGER," +
		"mon_enabled INTEGER," + 
		"mon_start INTEGER, " + 
		"mon_end INTEGER," + 
		"tue_enabled INTEGER," + 
		"tue_start INTEGER, " + 
		"tue_end INTEGER," + 
		"wed_enabled INTEGER," + 
		"wed_start INTEGER," +
		"wed_end INTEGER,"  + 
		"thu_enabled INTEGER," + 
		"thu_start INTEGER," + 
		"thu_end INTEGER," + 
		"fri_enabled INTEGER," + 
		"fri_start INTEGER," + 
		"fri_end INTEGER," + 
		"sat_enabled INTEGER," + 
		"sat_start INTEGER," + 
		"sat_end INTEGER," + 
		"sun_enabled INTEGER," + 
		"sun_start INTEGER," + 
		"sun_end INTEGER);");
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + BlacklistDatabase.TABLE_NAMES[3] + " " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name VARCHAR(255)," +
				"number VARCHAR(32),"  + 
				"date INTEGER," +
				"blockType INTEGER," +
				"message LONGTEXT);");
		db.execSQL("CREATE TABLE " + BlacklistDatabase.TABLE_NAMES[0] + " " +
		"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"listId INTEGER," +
			"black INTEGER," + 
			"name VARCHAR(255)," +
			"number VARCHAR(32)," +
			"blockType INTEGER," +
			"blockCalls INTEGER," +
			"blockMessage INTEGER," +
			"autoReply INTEGER," +
			"replyCalls INTEGER," +
			"replyCallContent LONGTEXT," +
			"replyMessage INTEGER,"  +
			"replyMessageContent LONGTEXT);");
		db.execSQL("CREATE TABLE " + BlacklistDatabase.TABLE_NAMES[1] + " " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"black INTEGER," +
					"enabled INTEGER," + 
					"name VARCHAR(255));");
		createScheduleTable(db);
		db.execSQL("CREATE TABLE " + BlacklistDatabase.TABLE_NAMES[2] + " " +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"blacklistAction INTEGER," +
				"whitelistAction INTEGER," +
				"blockUnknownCall INTEGER," +
				"blockContacts INTEGER," +
				"allowContacts INTEGER," +
				"removeCallhistory INTEGER," + 
				"removeSMS INTEGER," + 
				"protection INTEGER," + 
				"password VARCHAR(255)," +
				"notifyIcon INTEGER," + // Version2
				"notifySMS INTEGER," +	
				"callConfirm INTEGER," +
				"autoStart INTEGER," +
				"notifyCall INTEGER," + // Version 3
				"muteFirstRing INTEGER," + 
				"blockKeyword INTEGER," + // Version 4
				"keyword VARCHAR(512)," + 
				"whitelistReplyCalls INTEGER," + // Version 6
				"whitelistReplySMS INTEGER," + 
				"blacklistReplyCalls INTEGER," + 
				"blacklistReplySMS INTEGER," +
				"whitelistBlockSMS INTEGER," + // Version 5
				"blacklistBlockSMS INTEGER," +
				"scheduleOn INTEGER," + // Version 7
				"scheduleOff INTEGER," +
				"scheduleOnHour INTEGER," +
				"scheduleOnMins INTEGER," +
				"scheduleOffHour INTEGER," +
				"scheduleOffMins INTEGER);");
		// The VALUES list is positional, so it must keep one value per column in the order
		// declared above: 30 values for 30 columns, starting with null so SQLite assigns _id. The
		// trailing values line up with the upgrade defaults, e.g. reply and block SMS flags at 1
		// and schedule hours 7 and 22.
		db.execSQL("INSERT INTO " + BlacklistDatabase.TABLE_NAMES[2] + 
				" VALUES (null, 1, 1, 0, 0, 0, 0, 0, 0, '0000', 0, 0, 0, 0, 0, 0, 0, '', 1, 1, 1, 1, 1, 1, 0, 0, 7, 0, 22, 0);");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("Blacklist", "Upgrading from version " + oldVersion + " to " + newVersion);
		// Each step ends by raising oldVersion, so a database at any old version falls through
		// every later step in turn; version 1 runs all six steps, version 5 only the last two.
		// newVersion is only logged, so a new schema version needs its own block added at the end
		// and matching columns in onCreate.
		if(oldVersion == 1) {
			// If is version 1, upgrade
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD notifyIcon INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD notifySMS INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD callConfirm INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD autoStart INTEGER NOT NULL DEFAULT 0;");
			oldVersion++;
		} 
		if(oldVersion == 2) {
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD notifyCall INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD muteFirstRing INTEGER NOT NULL DEFAULT 0;");
			oldVersion++;
		} 
		// The schedule table did not exist before this step, so it is created here as well as in
		// onCreate; the statement has no IF NOT EXISTS, so running it on a database that already
		// has the table would fail.
		if(oldVersion == 3) {
			createScheduleTable(db);
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD blockKeyword INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD keyword VARCHAR(512);");
			oldVersion++;
		} 
		if(oldVersion == 4) {
			// SMS blocking for both lists defaults to on for existing rows, matching the 1s seeded
			// in onCreate.
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD whitelistBlockSMS INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD blacklistBlockSMS INTEGER NOT NULL DEFAULT 1;");
			oldVersion++;
		} 
		if(oldVersion == 5) {
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD whitelistReplyCalls INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD whitelistReplySMS INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD blacklistReplyCalls INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD blacklistReplySMS INTEGER NOT NULL DEFAULT 1;");
			oldVersion++;
		} 
		// Sets the schedule defaults to the same hours and minutes, 7:00 and 22:00, that onCreate
		// seeds.
		if(oldVersion == 6) {
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD scheduleOn INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD scheduleOff INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD scheduleOnHour INTEGER NOT NULL DEFAULT 7;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD scheduleOnMins INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD scheduleOffHour INTEGER NOT NULL DEFAULT 22;");
			db.execSQL("ALTER TABLE " + BlacklistDatabase.TABLE_NAMES[2] + 
					" ADD scheduleOffMins INTEGER NOT NULL DEFAULT 0;");
			oldVersion++;
		} 
	}
}
