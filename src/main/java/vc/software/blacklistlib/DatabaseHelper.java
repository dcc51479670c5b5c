/*
 * Opens, creates and upgrades a SQLite database file kept in a "blacklist" folder on external
 * storage, and caches the open handle. Subclasses supply onCreate and onUpgrade and may override
 * onOpen. getWritableDatabase runs them in one transaction when the stored version differs from
 * the requested one. getReadableDatabase goes through that same path and falls back to a read-only
 * open only when the writable open throws SQLiteException. getWritableDatabase,
 * getReadableDatabase and close are synchronized and share the cached database and the
 * initializing flag.
 */
package vc.software.blacklistlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class DatabaseHelper {
	private static final String TAG = DatabaseHelper.class.getSimpleName();
 
 
	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;
	 
	private SQLiteDatabase database = null;
	/**
	 * Set while a database is being opened, so a re-entrant call from onCreate, onUpgrade or
	 * onOpen throws instead of recursing, and close refuses to run.
	 */
	private boolean initializing = false;
	
	public DatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        // SQLite reports version 0 for a new file, and that value selects onCreate below, so 0
        // cannot be a target version.
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
 
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }
	
	public synchronized SQLiteDatabase getWritableDatabase()
	{
		SQLiteDatabase db = null;
		
		// A cached handle is reused only if it is open and writable; a read-only handle from
		// getReadableDatabase falls through here and is reopened for writing.
		if (database != null && database.isOpen() && !database.isReadOnly()) {
	        // The database is already open for business
	        return database;
	    }

	    if (initializing) {
	        throw new IllegalStateException("getWritableDatabase called recursively");
	    }
	    
	    boolean success = false;
	    try {
	        initializing = true;
	        // A null name gives a temporary in-memory database with no file behind it.
	        if (name == null) {
	            db = SQLiteDatabase.create(null);
	        }
	        else
	        {
	        		db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(name).getPath(), factory);

	         }
	        int version = db.getVersion();
	        // For example, a file at version 2 opened with version 3 calls onUpgrade(db, 2, 3),
	        // and a new file at version 0 calls onCreate. Either runs in one transaction, so if it
	        // throws, the stored version stays as it was.
	        if (version != this.version) {
	            db.beginTransaction();
	            try {
	                if (version == 0) {
	                    onCreate(db);
	                } else {
	                    onUpgrade(db, version, this.version);
	                }
	                db.setVersion(this.version);
	                db.setTransactionSuccessful();
	            } finally {
	                db.endTransaction();
	            }
	        }
	        onOpen(db);
	        success = true;
	        return db;
	    } finally {
	        // Only a fully opened handle replaces the cache, after any previous handle is closed;
	        // on failure the half-opened db is closed and the cache is left as it was.
	        initializing = false;
	        if (success) {
	            if (database != null) {
	                try { database.close(); } catch (Exception e) { }
	            }
	            database = db;
	        } else {
	            if (db != null) db.close();
	        }
	    }
	}
	
	public File getDatabaseFile(String name)
	{
		 // The path is the external storage directory plus "/blacklist/" plus name; nothing here
		 // creates the folder.
		 return new File(Environment.getExternalStorageDirectory(), "/blacklist/" + name);
	}
	
	 public abstract void onCreate(SQLiteDatabase db);
	 
	 public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	 
	 public synchronized SQLiteDatabase getReadableDatabase() {
	        // Any open handle, writable or read-only, is returned as it is.
	        if (database != null && database.isOpen()) {
	            // The database is already open for business
	            return database;
	        }

	        if (initializing) {
	            throw new IllegalStateException("getReadableDatabase called recursively");
	        }

	        try {
	            return getWritableDatabase();
	        } catch (SQLiteException e) {
	            // An in-memory database has no file to reopen read-only, so the error is rethrown.
	            if (name == null) throw e;  // Can't open a temp database read-only!
	            Log.e(TAG, "Couldn't open " + name + " for writing (will try read-only):", e);
	        }

	        SQLiteDatabase db = null;
	        try {
	            initializing = true;
	            String path = getDatabaseFile(name).getPath();
	            db = SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READONLY);
	            // A read-only handle cannot run onCreate or onUpgrade, so a version mismatch here
	            // is an error rather than a migration.
	            if (db.getVersion() != version) {
	                throw new SQLiteException(
	                        "Can't upgrade read-only database from version " +
	                        db.getVersion() + " to " + version + ": " + path);
	            }
	            onOpen(db);
	            Log.w(TAG, "Opened " + name + " in read-only mode");
	            database = db;
	            return database;
	        } finally {
	            initializing = false;
	            // Closes the read-only handle only when it was not stored as the cache, that is,
	            // when the version check or onOpen threw.
	            if (db != null && db != database) db.close();
	        }
	    }
	 
	 public void onOpen(SQLiteDatabase db) {}
	 
	 /**
	  * Throws during initialization; otherwise closes and drops the cached handle, so the next get
	  * call opens the database again.
	  */
	 public synchronized void close() {
	        if (initializing) throw new IllegalStateException("Closed during initialization");
	 
	        if (database != null && database.isOpen()) {
	            database.close();
	            database = null;
	        }
	    }
}
