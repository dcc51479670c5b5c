/*
 * Creates and migrates the SQLite file blacklist.db through SQLiteOpenHelper, which calls onCreate
 * for a new file and onUpgrade when the stored schema version is below 7. onCreate builds the log,
 * list, groups, schedule and settings tables, naming each by indexing DBProvider.tableNames with a
 * DBProvider constant. It then seeds the settings table with one row of defaults. onUpgrade moves
 * a database forward one version per step, adding settings columns and, at version 3, the schedule
 * table; createScheduleTable is the one definition both paths share.
 */
package vc.software.blacklistlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper2 extends SQLiteOpenHelper {

    DatabaseHelper2(Context context) {
        // Version 7 must equal the version at which onUpgrade's steps end; raising it needs a new
        // step there and the same columns added in onCreate.
        super(context, "blacklist.db", null, 7);
    }

    /**
     * Each weekday gets an enabled flag plus start and end columns, 21 in all besides _id and
     * listId; onCreate and the version 3 upgrade both call this, so both paths build the same
     * table.
     */
    private void createScheduleTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBProvider.tableNames[DBProvider.SCHEDULE_TABLE] + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "listId INTEGER," +
                "mon_enabled INTEGER," +
                "mon_start INTEGER, " +
                "mon_end INTEGER," +
                "tue_enabled INTEGER," +
                "tue_start INTEGER, " +
                "tue_end INTEGER," +
                "wed_enabled INTEGER," +
                "wed_start INTEGER," +
                "wed_end INTEGER," +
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
                "sun_end INTEGER" +
                ");");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBProvider.tableNames[DBProvider.LOG_TABLE] + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR(255)," +
                "number VARCHAR(32)," +
                "date INTEGER," +
                "blockType INTEGER," +
                "message LONGTEXT" +
                ");");
        db.execSQL("CREATE TABLE " + DBProvider.tableNames[DBProvider.BL_TABLE] + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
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
				"replyMessage INTEGER," +
                "replyMessageContent LONGTEXT" +
				");");
        db.execSQL("CREATE TABLE " + DBProvider.tableNames[DBProvider.GROUPS_TABLE] + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "black INTEGER," +
                "enabled INTEGER," +
                "name VARCHAR(255)" +
                ");");
        // No table declares a foreign key, so the order of these CREATE statements does not
        // matter.
        createScheduleTable(db);
        // Column order here matters: the INSERT below supplies its values by position, not by
        // column name.
        db.execSQL("CREATE TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "blacklistAction INTEGER," +
                "whitelistAction INTEGER," +
                "blockUnknownCall INTEGER," +
                "blockContacts INTEGER," +
                "allowContacts INTEGER," +
                "removeCallhistory INTEGER," +
				"removeSMS INTEGER," +
                "protection INTEGER," +
                "password VARCHAR(255)," +
                "notifyIcon INTEGER," +
                "notifySMS INTEGER," +
                "callConfirm INTEGER," +
                "autoStart INTEGER," +
                "notifyCall INTEGER," +
                "muteFirstRing INTEGER," +
                "blockKeyword INTEGER," +
                "keyword VARCHAR(512)," +
				"whitelistReplyCalls INTEGER," +
				"whitelistReplySMS INTEGER," +
				"blacklistReplyCalls INTEGER," +
				"blacklistReplySMS INTEGER," +
                "whitelistBlockSMS INTEGER," +
                "blacklistBlockSMS INTEGER," +
                "scheduleOn INTEGER," +
                "scheduleOff INTEGER," +
                "scheduleOnHour INTEGER," +
                "scheduleOnMins INTEGER," +
                "scheduleOffHour INTEGER," +
                "scheduleOffMins INTEGER" +
				");");
        // Values map by position to the 31 columns: null lets SQLite assign _id; 1, 1 go to
        // blacklistAction and whitelistAction; six zeros cover blockUnknownCall to protection; the
        // quoted string is password; seven zeros cover notifyIcon to blockKeyword; '' is keyword;
        // six ones cover whitelistReplyCalls to blacklistBlockSMS; then scheduleOn 0, scheduleOff
        // 0, scheduleOnHour 7, scheduleOnMins 0, scheduleOffHour 22, scheduleOffMins 0. Adding a
        // column above without adding a value here makes this statement fail.
        db.execSQL("INSERT INTO " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " VALUES (null, "
						+ "1, 1, 0, 0, 0, 0, 0, 0, "
						+ "'0000', "
						+ "0, 0, 0, 0, 0, 0, 0, "
						+ "'', "
						+ "1, 1, 1, 1, 1, 1, "
                        + "0, 0, "
                        + "7, "
                        + "0, "
                        + "22, "
                        + "0"
						+ ");");
    }

    /**
     * The steps are plain ifs, not else-ifs, and each ends with oldVersion++, so one call runs
     * every step from the stored version up. For example, oldVersion 4 runs the 4, 5 and 6 blocks
     * and ends at 7. newVersion is only logged, and an oldVersion outside 1 to 6 matches no block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.i("Blacklist", "Upgrading from version " +oldVersion +" to " +newVersion);
    	if (oldVersion == 1) {
    		// SQLite needs a default to add a NOT NULL column, and every existing settings row
    		// takes that default.
    		db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD notifyIcon INTEGER NOT NULL DEFAULT 0;");
    		db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD notifySMS INTEGER NOT NULL DEFAULT 0;");
    		db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD callConfirm INTEGER NOT NULL DEFAULT 0;");
    		db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD autoStart INTEGER NOT NULL DEFAULT 0;");
            oldVersion++;
    	}
    	if (oldVersion == 2) {
    		db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD notifyCall INTEGER NOT NULL DEFAULT 0;");
    		db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD muteFirstRing INTEGER NOT NULL DEFAULT 0;");
            oldVersion++;
    	}
        if (oldVersion == 3) {
            // The schedule table is created at this step; keyword is added without a default, so
            // upgraded rows hold NULL where onCreate stores ''.
            createScheduleTable(db);
            db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD blockKeyword INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD keyword VARCHAR(512);");
            oldVersion++;
        }
		if (oldVersion == 4) {
			// An upgrade appends columns in step order, so whitelistBlockSMS ends up before
			// whitelistReplyCalls, the reverse of onCreate; a positional insert into an upgraded
			// table would put values in the wrong columns.
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD whitelistBlockSMS INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD blacklistBlockSMS INTEGER NOT NULL DEFAULT 1;");
			oldVersion++;
		}
		if (oldVersion == 5) {
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD whitelistReplyCalls INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD whitelistReplySMS INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD blacklistReplyCalls INTEGER NOT NULL DEFAULT 1;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD blacklistReplySMS INTEGER NOT NULL DEFAULT 1;");
			oldVersion++;
		}
		if (oldVersion == 6) {
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD scheduleOn INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD scheduleOff INTEGER NOT NULL DEFAULT 0;");
			// These defaults equal the values onCreate seeds: 7 and 22 for the hours and 0 for the
			// rest.
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD scheduleOnHour INTEGER NOT NULL DEFAULT 7;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD scheduleOnMins INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD scheduleOffHour INTEGER NOT NULL DEFAULT 22;");
			db.execSQL("ALTER TABLE " + DBProvider.tableNames[DBProvider.SETTINGS_TABLE] + " ADD scheduleOffMins INTEGER NOT NULL DEFAULT 0;");
			oldVersion++;
		}
    }

}
