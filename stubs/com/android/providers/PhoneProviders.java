/*
 * Stand-in for the phone's own content providers, which the test host lacks: contacts (legacy
 * content://contacts/phones and com.android.contacts contacts and data/phones), the call log
 * (call_log/calls), texts (sms) and the text thread ids (mms-sms/threadID). One provider over an
 * in-memory SQLite database serves the URIs and columns that the app uses; the start class and the
 * tests register it for AUTHORITIES.
 */
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the listed contact, call log, text and thread URIs from one SQLite database with no file
 * name, so its rows live only in memory, unlike the phone's providers, which keep them on disk.
 */
public class PhoneProviders extends ContentProvider {
	public static final String AUTHORITIES = "contacts;com.android.contacts;call_log;sms;mms-sms";

	private static final int LEGACY_PHONES = 0;
	private static final int CONTACTS = 1;
	private static final int PHONES = 2;
	private static final int CALLS = 3;
	private static final int SMS = 4;
	private static final int THREAD_ID = 5;

	/** Table or view read for each match code, and table written for it. */
	private static final String[] readTables = { "legacy_phones", "contacts", "phones", "calls", "sms", "threads" };
	private static final String[] writeTables = { null, "raw_contacts", "phones", "calls", "sms", "threads" };

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("contacts", "phones", LEGACY_PHONES);
		uriMatcher.addURI("com.android.contacts", "contacts", CONTACTS);
		uriMatcher.addURI("com.android.contacts", "data/phones", PHONES);
		uriMatcher.addURI("call_log", "calls", CALLS);
		uriMatcher.addURI("sms", null, SMS);
		uriMatcher.addURI("mms-sms", "threadID", THREAD_ID);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
				db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT)");
				db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, EXISTS (SELECT 1 FROM phones"
						+ " WHERE contact_id = raw_contacts._id) AS has_phone_number FROM raw_contacts");
				db.execSQL("CREATE VIEW legacy_phones AS SELECT phones._id AS _id, data1 AS number,"
						+ " display_name AS name FROM phones JOIN raw_contacts ON raw_contacts._id = contact_id");
				db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT,"
						+ " type INTEGER, date INTEGER)");
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
						+ " type INTEGER, date INTEGER, thread_id INTEGER, read INTEGER, status INTEGER)");
				db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient TEXT UNIQUE)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/**
	 * Only the bare collection URIs match, so an item URI with an appended id, which the phone's
	 * providers accept, throws IllegalArgumentException here.
	 */
	private int match(Uri uri) {
		int code = uriMatcher.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = match(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (code == THREAD_ID) {
			// Finds the thread of the recipient, or opens a new one for it.
			ContentValues values = new ContentValues();
			values.put("recipient", uri.getQueryParameter("recipient"));
			db.insertWithOnConflict("threads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			selection = "recipient = ?";
			selectionArgs = new String[] { uri.getQueryParameter("recipient") };
		}
		Cursor cursor = db.query(readTables[code], projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(writeTables[match(uri)], null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, where the phone's providers change the matching rows.
		throw new UnsupportedOperationException("The app updates no phone provider rows");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(writeTables[match(uri)], selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for each URI, where the phone's providers give a MIME type.
		return null;
	}
}
