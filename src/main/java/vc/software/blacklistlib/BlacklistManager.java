/*
 * Static helpers that decide whether a call or SMS should be blocked, keep the blocked-event log
 * and edit the lists and entries behind it, all through content-provider URIs. getBlockType is the
 * decision path: an enabled whitelist entry wins, then the contact rules in resolveBlockType, then
 * either the whitelist action (when any whitelist list is enabled) or a blacklist lookup for the
 * call or message channel. Each per-number lookup first tries an exact match built by
 * buildNumberSelection, then wildcard entries containing '*' turned into regexes. A row counts
 * only if its list row in the groups table is enabled (isItemEnabled). Entries point at their list
 * through listId, and both tables carry the black flag (1 = blacklist, 0 = whitelist).
 */
package vc.software.blacklistlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts.Phones;
import android.text.TextUtils;

import vc.software.blacklistlib.adapter.LogEntry;

import java.util.regex.Pattern;

/**
 * All members are static; the only mutable shared state is the listener field, so callers need no
 * instance.
 */
public class BlacklistManager {

    /**
     * Shared observer for new log rows, notified only by addCallLog and addMessageLog and only
     * when the inserted row's id could be read back; null means nobody is told.
     */
    public static BlacklistCallback listener;

    /**
     * Optional "+digits" prefix and optional "(digits)" group, each followed by '-', ' ' or '.'
     * separators, then a core of at least three characters that starts and ends with a digit. For
     * example, "+1 (555) 123-4567" splits into "+1 ", "(555) " and "123-4567"; "12" fails because
     * the core is too short, and any letter fails. isPhoneNumber applies it with matches(), so the
     * whole string must fit.
     */
    public static final Pattern phonePattern = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?"
            + "(\\([0-9]+\\)[\\- \\.]*)?"
            + "([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])");

    /**
     *
     * @param context must supply a valid context
     * @param number a string with a valid phone number
     * @param date a date in miliseconds
     * @return
     *         The index of the newly added callLog entry OR -1 if it failed to be added.
     */
    public static int addCallLog(Context context, String number, long date) {
        ContentValues values = new ContentValues();
        // Falls back to the number itself when no contact matches; an empty or null number gives
        // the localized unknown string instead.
        String name = getContactName(context, number);
        values.put("name", name);
        values.put("number", number);
        values.put("date", date);
        // blockType 0 marks a call row; addMessageLog writes 1 for a message row, and the same
        // value is passed to the listener.
        values.put("blockType", 0);
        Uri uri = context.getContentResolver().insert(DBProvider.logUri, values);
        values.clear();
        int id = -1;
        // The insert returns only the row's Uri, so the row is read back through that Uri to get
        // its integer _id.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
        // If the read-back finds no row, id stays -1, the listener is skipped and -1 is returned.
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        if (id != -1 && listener != null) {
            // Calls carry no message text, so null is passed in its place.
            listener.addRecord(id, name, number, 0, null, date);
        }
        return id;
    }

    /**
     *
     * @param context must supply a valid context
     * @param number a string with a valid phone number
     * @param message the text of the message
     * @param date a date in miliseconds
     * @return
     *         The index of the newly added log entry OR -1 if it failed to be added.
     */
    public static int addMessageLog(Context context, String number, String message, long date) {
        ContentValues values = new ContentValues();
        // Same insert-then-read-back sequence as addCallLog, but with the message body stored and
        // blockType 1.
        String name = getContactName(context, number);
        values.put("name", name);
        values.put("number", number);
        values.put("date", date);
        values.put("message", message);
        values.put("blockType", 1);
        Uri uri = context.getContentResolver().insert(DBProvider.logUri, values);
        values.clear();
        int id = -1;
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        if (id != -1 && listener != null) {
            // The listener receives type 1 and the message text, matching the stored row.
            listener.addRecord(id, name, number, 1, message, date);
        }
        return id;
    }

    /**
     * Applies the contact based rules of the settings.
     *
     * @return 0 when these rules decide nothing, -1 for no action, otherwise the configured action.
     */
    public static int resolveBlockType(Context context, String number, BlacklistSettings settings, boolean blockSMS) {
        // With neither contact setting on, 0 is returned at once so getBlockType goes on to the
        // list rules.
        if (settings.isAllowContacts() || settings.isBlockContacts()) {
            final Cursor cursor;
            try {
                // Looks the number up in the legacy Contacts phones table, using the same number
                // comparison as the list lookups.
                cursor = context.getContentResolver().query(Phones.CONTENT_URI,
                        new String[] { Phones.NUMBER },
                        buildNumberSelection(Phones.NUMBER, number),
                        null, null);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed contact query counts as "no decision" rather than as a block or an
                // allow.
                return 0;
            }
            // found means the number belongs to at least one contact.
            boolean found = cursor.getCount() > 0;
            cursor.close();
            // Allow-contacts wins over block-contacts. A contact gets -1 (no action); anyone else
            // gets the whitelist action, unless this is an SMS and the whitelist does not block
            // SMS. Example: allow-contacts on, an unknown caller phones in, so the whitelist
            // action is returned.
            if (settings.isAllowContacts()) {
                return found ? -1
                        : (blockSMS && !settings.isWhitelistBlockSMS()) ? -1 : settings.getWhitelistAction();
            } else {
                // Here only block-contacts is set; an enabled whitelist list then decides before
                // the contact test, so contacts and strangers alike get the whitelist action.
                if (hasEnabledWhitelist(context)) {
                    return (blockSMS && !settings.isWhitelistBlockSMS()) ?
                                -1 : settings.getWhitelistAction();
                }
                // A contact under block-contacts gets the blacklist action, or -1 for an SMS when
                // the blacklist does not block SMS.
                if (settings.isBlockContacts() && found) {
                    return (blockSMS && !settings.isBlacklistBlockSMS()) ?
                            -1 : settings.getBlacklistAction();
                }
            }
        }
        // Reached when block-contacts is on, no whitelist list is enabled and the number is not a
        // contact, so the list rules decide.
        return 0;
    }

    /**
     * Decides what to do with a call or SMS from the given number.
     *
     * @param blockSMS is true if it is an SMS. It is false if it is a Call.
     * @return -1 for no action, otherwise the block type of the matching rule.
     */
    public static int getBlockType(Context context, String number, boolean blockSMS) {
        int type = -1;
        // Settings are loaded afresh on every call, so changes apply to the next event without a
        // restart.
        BlacklistSettings settings = new BlacklistSettings(context);
        if (number != null && number.length() > 0) {
            // All lookups below, including the wildcard regex matches, use this lowercased form.
            number = number.toLowerCase();
            // A number on an enabled whitelist list always ends in -1, before any contact or
            // blacklist rule is tried.
            if (!isWhitelisted(context, number)) {
                type = resolveBlockType(context, number, settings, blockSMS);
                // 0 from resolveBlockType means the contact rules did not decide.
                if (type == 0) {
                    // With any whitelist list enabled, a number not on it gets the whitelist
                    // action (SMS only if the whitelist blocks SMS); otherwise the blacklist
                    // entries for the channel decide.
                    if (hasEnabledWhitelist(context)) {
                        type = (blockSMS && !settings.isWhitelistBlockSMS())
                        		? -1 : settings.getWhitelistAction();
                    } else {
                        type = blockSMS ? getMessageBlockType(context, number) : getCallBlockType(context, number);
                    }
                }
            } else {
                type = -1;
            }
        } else if (settings.isBlockUnknownCall()) {
            if (!blockSMS || settings.isBlacklistBlockSMS()) {
                type = settings.getBlacklistAction();
            } else {
                type = -1;
            }
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * Maps an entry onto the column names that loadEntry reads back and that the lookup queries
     * filter on (black, blockCalls, blockMessage, replyCalls, replyMessage); black is written
     * explicitly as 1 or 0.
     */
    public static ContentValues toContentValues(BlacklistEntry entry) {
        ContentValues values = new ContentValues();
        values.put("listId", entry.getId());
        values.put("black", entry.isBlacklist() ? 1 : 0);
        values.put("name", entry.getName());
        values.put("number", entry.getNumber());
        values.put("blockType", entry.getType());
        values.put("blockCalls", entry.isBlockCall());
        values.put("blockMessage", entry.isBlockMessage());
        values.put("autoReply", entry.isAutoReply());
        values.put("replyCalls", entry.isReplyCall());
        values.put("replyCallContent", entry.getReplyCallContent());
        values.put("replyMessage", entry.isReplyMessage());
        values.put("replyMessageContent", entry.getReplyMessageContent());
        return values;
    }

    /**
     * Returns the new row's Uri as given by the provider; nothing checks for duplicates.
     */
    public static Uri insertEntry(Context context, BlacklistEntry entry) {
        ContentValues values = toContentValues(entry);
        Uri uri = context.getContentResolver().insert(DBProvider.blacklistUri, values);
        values.clear();
        return uri;
    }

    /**
     * Returns the call auto-reply text for a blacklisted number whose entry blocks calls and has
     * call replies on, or null. An exact match is tried first, then wildcard entries.
     */
    public static String findCallReplyContent(Context context, String number) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(DBProvider.blacklistUri, new String[] {
                    "listId",
                    "replyCallContent"
            }, buildNumberSelection("number", number)
                    + " AND black=1 AND blockCalls=1 AND replyCalls=1", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query means no reply is sent.
            return null;
        }
        String content = null;
        // Only the first exact row is looked at; if its list is disabled, the search moves on to
        // the wildcard entries.
        if (cursor.moveToFirst()) {
            int group = cursor.getInt(0);
            content = cursor.getString(1);
            if (isItemEnabled(context, group)) {
                cursor.close();
                return content;
            }
        }
        cursor.close();
        // Entries with '*' in the number are matched as wildcard patterns
        try {
            // The second pass fetches every blacklist row whose number contains '*', and each is
            // tested in Java because SQL cannot apply the regex.
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                            "listId",
                            "replyCallContent",
                            "number" }, 
                    "number LIKE '%*%' AND black=1 AND blockCalls=1 AND replyCalls=1",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Pattern p;
        // The first row from an enabled list whose pattern matches the whole number wins, in the
        // order the provider returns the rows.
        while (cursor.moveToNext()) {
            int group = cursor.getInt(0);
            content = cursor.getString(1);
            if (isItemEnabled(context, group)) {
                // Pattern.quote wraps the stored number in \Q...\E; each '*' becomes \E, a
                // character class and \Q, which closes the literal part, inserts the class and
                // reopens the literal.
                p = Pattern.compile(Pattern.quote(cursor.getString(2)).replace("*", "\\E[0-9A-z\\- \\+\\.]*\\Q"));
                if (p.matcher(number).matches()) {
                    cursor.close();
                    return content;
                }
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Builds the SQL WHERE fragment that compares a column with a number; number must not be null,
     * since its length is read. Phone-like numbers use SQLite's PHONE_NUMBERS_EQUAL so formatting
     * differences are ignored. Anything else is compared with plain equality, and an empty number
     * gives field=-1.
     */
    public static String buildNumberSelection(String field, String number) {
        // API level 4 and below get the two-argument form; later levels pass 0 as a third
        // argument.
        if (Build.VERSION.SDK_INT <= 4) {
            return (number.length() > 0) ?
                        (isPhoneNumber(number)) ?
                                ("PHONE_NUMBERS_EQUAL(" + field + ",'" + number.replace("'", "''") + "')") :
                                (field + "='" + number.replace("'", "''") + "'") :
                        (field + "=-1");
        } else {
            // Single quotes are doubled to keep the SQL literal intact. Example: "555-1234"
            // becomes PHONE_NUMBERS_EQUAL(number,'555-1234', 0), and "o'neil" becomes
            // number='o''neil'.
            return (number.length() > 0) ?
                    (isPhoneNumber(number)) ?
                            ("PHONE_NUMBERS_EQUAL(" + field + ",'" + number.replace("'", "''") + "', 0)") :
                            (field + "='" + number.replace("'", "''") + "'") :
                    (field + "=-1");
        }
    }
    
    /**
     * Loads one entry by its row _id; groupId comes from the caller and is not read from the row.
     * Returns null when no row has that id.
     */
    public static BlacklistEntry loadEntry(Context context, int groupId, int entryId) {
        BlacklistEntry entry = null;
        Cursor cursor = context.getContentResolver().query(DBProvider.blacklistUri, null, "_id=" + entryId, null, null);
        if (cursor.moveToFirst()) {
            entry = new BlacklistEntry(
                    groupId,
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("number")));
            // Flags are stored as integers, so any value above 0 reads as true.
            entry.setBlacklist(cursor.getInt(cursor.getColumnIndexOrThrow("black")) > 0);
            entry.setType(cursor.getInt(cursor.getColumnIndexOrThrow("blockType")));
            entry.setBlockCall(cursor.getInt(cursor.getColumnIndexOrThrow("blockCalls")) > 0);
            entry.setBlockMessage(cursor.getInt(cursor.getColumnIndexOrThrow("blockMessage")) > 0);
            entry.setAutoReply(cursor.getInt(cursor.getColumnIndexOrThrow("autoReply")) > 0);
            entry.setReplyCall(cursor.getInt(cursor.getColumnIndexOrThrow("replyCalls")) > 0,
                    cursor.getString(cursor.getColumnIndexOrThrow("replyCallContent")));
            entry.setReplyMessage(cursor.getInt(cursor.getColumnIndexOrThrow("replyMessage")) > 0,
                    cursor.getString(cursor.getColumnIndexOrThrow("replyMessageContent")));
        }
        cursor.close();
        return entry;
    }

    /**
     * Removes only the entries of the list; the list row in the groups table stays.
     */
    public static void deleteEntriesByList(Context context, int listId) {
        context.getContentResolver().delete(DBProvider.blacklistUri, "listId=" + listId, null);
    }

    /**
     * Renames a list row in the groups table; unlike addListItem, it does not check whether the
     * name is already taken.
     */
    public static void renameItem(Context context, int id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        context.getContentResolver().update(DBProvider.groupsUri, values, "_id=" + id, null);
        values.clear();
    }

    /**
     * Empties every list of one kind together with all entries of that kind; both tables are
     * filtered on their own black column.
     */
    public static void clearList(Context context, boolean isBlacklist) {
        context.getContentResolver().delete(DBProvider.groupsUri,
                "black=" + (isBlacklist ? 1 : 0),
                null);
        context.getContentResolver().delete(DBProvider.blacklistUri,
                "black=" + (isBlacklist ? 1 : 0),
                null);
    }

    /**
     * True when at least one whitelist list is enabled, even if it has no entries; getBlockType
     * and resolveBlockType then give the whitelist action to every number not on it.
     */
    public static boolean hasEnabledWhitelist(Context context) {
        Cursor cursor = context.getContentResolver().query(DBProvider.groupsUri, new String[] {
            "_id"
        }, "black=0 AND enabled=1", null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Overwrites every column of the row with the entry's values; true is returned whatever the
     * update affects.
     */
    public static boolean updateEntry(Context context, int id,
            BlacklistEntry entry) {
        ContentValues values = toContentValues(entry);
        context.getContentResolver().update(
                DBProvider.blacklistUri, values,
                "_id=" + id, null);
        values.clear();
        return true;
    }

    /**
     * Stores enabled as 1 or 0, which isItemEnabled reads back; always returns true.
     */
    public static boolean setItemEnabled(Context context, int id, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        context.getContentResolver().update(DBProvider.groupsUri, values, "_id=" + id, null);
        values.clear();
        return true;
    }

    /**
     * Writes the entry into the system SMS inbox.
     */
    public static boolean insertSms(Context context, LogEntry entry) {
        // Adds the entry to the system SMS inbox as an unread message, returning false if any step
        // throws.
        ContentValues values = new ContentValues();
        try {
            // Telephony.Threads.getOrCreateThreadId is reached by reflection; its Long result is
            // the conversation thread the message joins.
            long threadId = (Long) Class.forName("android.provider.Telephony$Threads")
                .getMethod("getOrCreateThreadId", new Class[] { Context.class, String.class })
                .invoke(null, new Object[] { context, entry.getNumber() });
            // load() runs before any SmsProviderConstants field is read, because the column names
            // and the URI used below come from it.
            SmsProviderConstants.load();
            values.put(SmsProviderConstants.THREAD_ID, threadId);
            values.put(SmsProviderConstants.ADDRESS, entry.getNumber());
            values.put(SmsProviderConstants.DATE, entry.getTime());
            values.put(SmsProviderConstants.READ, 0);
            values.put(SmsProviderConstants.STATUS, -1);
            values.put(SmsProviderConstants.TYPE, SmsProviderConstants.MESSAGE_TYPE_INBOX);
            values.put(SmsProviderConstants.BODY, entry.getMessage());
            context.getContentResolver().insert(SmsProviderConstants.CONTENT_URI, values);
            // Tells observers of the SMS URI that it changed, so listening screens refresh.
            context.getContentResolver().notifyChange(SmsProviderConstants.CONTENT_URI, null);
            values.clear();
        } catch (Exception e) {
            // Any exception, such as a missing class or a rejected insert, makes the method return
            // false.
            return false;
        }
        return true;
    }

    /**
     * Exact, quote-escaped name match among lists of one kind only, so the same name may exist
     * once as a blacklist and once as a whitelist.
     */
    public static boolean containsName(Context context, boolean isBlacklist, String name) {
        Cursor cursor = context.getContentResolver().query(DBProvider.groupsUri,
                new String[]{
                        "black",
                        "name"
                    },
                "name='" + name.replace("'", "''")
                    + "' AND black"
                    + "=" + (isBlacklist ? 1 : 0),
                null,
                null
            );
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
    
    /**
     * Null or empty gives false; otherwise the whole string must fit phonePattern.
     */
    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return phonePattern.matcher(number).matches();
    }

    /**
     * Returns the _id of the first list of that kind with that exact name, or -1 if there is none.
     */
    public static int getIdByName(Context context, boolean isBlacklist, String name) {
        Cursor cursor = context.getContentResolver().query(DBProvider.groupsUri,
                new String[] {
                    "_id"
                },
                "name='" + name.replace("'", "''") + "'"
                        + " AND black=" + (isBlacklist ? 1 : 0),
                null,
                null
            );
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the SMS auto-reply text for a blacklisted number whose entry blocks messages and has
     * message replies on, or null. It uses the same exact-then-wildcard search as
     * findCallReplyContent.
     */
    public static String findReplyMessageContent(Context context, String number) {
        Cursor cursor;
        try {
            if (isPhoneNumber(number)) {
                cursor = context.getContentResolver().query(DBProvider.blacklistUri, new String[] {
                        "listId",
                        "replyMessageContent"
                }, buildNumberSelection("number", number)
                        + " AND black=1"
                        + " AND blockMessage=1"
                        + " AND replyMessage=1"
                , null, null);
            } else {
                // This is the same equality that buildNumberSelection would build, except for an
                // empty number, which is compared with '' here rather than -1.
                cursor = context.getContentResolver().query(DBProvider.blacklistUri, new String[] {
                        "listId",
                        "replyMessageContent"
                }, "number='" + number.replace("'", "''") + "'"
                        + " AND black=1"
                        + " AND blockMessage=1"
                        + " AND replyMessage=1"
                , null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String content = null;
        // Only the first exact row is looked at; a disabled list sends the search on to the
        // wildcard pass.
        if (cursor.moveToFirst()) {
            int group = cursor.getInt(0);
            content = cursor.getString(1);
            if (isItemEnabled(context, group)) {
                cursor.close();
                return content;
            }
        }
        cursor.close();
        // Entries with '*' in the number are matched as wildcard patterns
        try {
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                            "listId",
                            "replyMessageContent",
                            "number" }, 
                    "number LIKE '%*%'"
                    + " AND black=1"
                    + " AND blockMessage=1"
                    + " AND replyMessage=1",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Pattern p;
        // The first wildcard row from an enabled list whose regex matches the whole number wins.
        while (cursor.moveToNext()) {
            int group = cursor.getInt(0);
            content = cursor.getString(1);
            if (isItemEnabled(context, group)) {
                p = Pattern.compile(Pattern.quote(cursor.getString(2)).replace("*", "\\E[0-9A-z\\- \\+\\.]*\\Q"));
                if (p.matcher(number).matches()) {
                    cursor.close();
                    return content;
                }
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Deletes every log row; the listener is not told.
     */
    public static void clearCallLog(Context context) {
        context.getContentResolver().delete(DBProvider.logUri, null, null);
    }

    /**
     * Entries are deleted before their list row, so no entry is left pointing at a listId that no
     * longer exists.
     */
    public static void deleteItem(Context context, int id) {
        context.getContentResolver().delete(DBProvider.blacklistUri, 
                "listId=" + id, null);
        context.getContentResolver().delete(DBProvider.groupsUri, "_id=" + id, null);
    }

    /**
     * Creates a list of the given kind unless that kind already has one with the same name, then
     * reads the new _id back through the returned Uri. Returns -1 on a duplicate name or when the
     * new row cannot be read back.
     */
    public static int addListItem(Context context, boolean isBlacklist, String name) {
    	int id = -1;
        if (!containsName(context, isBlacklist, name)) {
            ContentValues values = new ContentValues();
            values.put("black", isBlacklist ? 1 : 0);
            values.put("name", name);
            Uri uri = context.getContentResolver().insert(DBProvider.groupsUri, values);
            values.clear();
            Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
            if (cursor.moveToFirst()) {
            	id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Resolves a display name from the legacy Contacts phones table, using the first matching row.
     */
    public static String getContactName(Context context, String number) {
        String name;
        if (number != null && number.length() > 0) {
            name = number;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Phones.CONTENT_URI,
                        new String[] { Phones.NAME }, 
                        buildNumberSelection(Phones.NUMBER, number), null, null);
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            } catch (Exception e) {
                // On a failed query or read the number itself stays as the name, and any open
                // cursor is closed.
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            name = context.getString(R.string.unknown);
        }
        return name;
    }
    
    /**
     * Deletes a single entry by its row _id; its list is untouched.
     */
    public static void deleteEntry(Context context, int entryId) {
        context.getContentResolver().delete(DBProvider.blacklistUri, "_id=" + entryId, null);
    }

    /**
     * Counts the number of entries on the given list.
     */
    public static int countEntries(Context context, int listId) {
        // Counts every entry with this listId, whether or not the list is enabled.
        Cursor cursor = context.getContentResolver().query(DBProvider.blacklistUri, new String[] {
                "listId"
        }, "listId=" + listId, null, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * Returns the blockType of the blacklist entry that blocks messages from this number, or -1.
     * It tries an exact match first and then wildcard entries, and each row counts only if its
     * list is enabled.
     */
    public static int getMessageBlockType(Context context, String number) {
        Cursor cursor;
        try {
            if (isPhoneNumber(number)) {
                cursor = context.getContentResolver().query(DBProvider.blacklistUri, new String[] {
                        "listId",
                        "blockType"
                }, buildNumberSelection("number", number)
                        + " AND black=1"
                        + " AND blockMessage=1"
                , null, null);
            } else {
                cursor = context.getContentResolver().query(DBProvider.blacklistUri, new String[] {
                        "listId",
                        "blockType"
                }, "number='" + number.replace("'", "''") + "'"
                        + " AND black=1"
                        + " AND blockMessage=1"
                , null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query gives -1, so the message is let through.
            return -1;
        }
        int type = -1;
        // Only the first exact row is looked at; if its list is disabled, the wildcard pass
        // decides.
        if (cursor.moveToFirst()) {
            int group = cursor.getInt(0);
            type = cursor.getInt(1);
            if (isItemEnabled(context, group)) {
                cursor.close();
                return type;
            }
        }
        cursor.close();
        // Entries with '*' in the number are matched as wildcard patterns
        try {
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                            "listId",
                            "blockType",
                            "number" }, 
                    "number LIKE '%*%'"
                    + " AND black=1"
                    + " AND blockMessage=1"
                    ,
                    null,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        Pattern p;
        // The first enabled wildcard row whose regex matches the whole number supplies the block
        // type.
        while (cursor.moveToNext()) {
            int group = cursor.getInt(0);
            type = cursor.getInt(1);
            if (isItemEnabled(context, group)) {
                p = Pattern.compile(Pattern.quote(cursor.getString(2)).replace("*", "\\E[0-9A-z\\- \\+\\.]*\\Q"));
                if (p.matcher(number).matches()) {
                    cursor.close();
                    return type;
                }
            }
        }
        cursor.close();
        return -1;
    }

    /**
     * Same as getMessageBlockType, but for entries that block calls; it always uses
     * buildNumberSelection for the exact match.
     */
    public static int getCallBlockType(Context context, String number) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                        "listId",
                        "blockType"
                    },
                    buildNumberSelection("number", number)
                        + " AND black=1"
                        + " AND blockCalls=1",
                    null, 
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query gives -1, so the call is let through.
            return -1;
        }
        int type = -1;
        // Only the first exact row is looked at; if its list is disabled, the wildcard pass
        // decides.
        if (cursor.moveToFirst()) {
            int group = cursor.getInt(0);
            type = cursor.getInt(1);
            if (isItemEnabled(context, group)) {
                cursor.close();
                return type;
            }
        }
        cursor.close();
        // Entries with '*' in the number are matched as wildcard patterns
        try {
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                        "listId",
                        "blockType",
                        "number"
                    }, 
                    "number LIKE '%*%'"
                            + " AND black=1"
                            + " AND blockCalls=1"
                    ,
                    null,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        Pattern p;
        // The first enabled wildcard row whose regex matches the whole number supplies the block
        // type.
        while (cursor.moveToNext()) {
            int group = cursor.getInt(0);
            type = cursor.getInt(1);
            if (isItemEnabled(context, group)) {
                p = Pattern.compile(Pattern.quote(cursor.getString(2)).replace("*", "\\E[0-9A-z\\- \\+\\.]*\\Q"));
                if (p.matcher(number).matches()) {
                    cursor.close();
                    return type;
                }
            }
        }
        cursor.close();
        return -1;
    }

    /**
     * A list id with no row in the groups table reads as disabled, so entries whose listId has no
     * list never match any lookup.
     */
    public static boolean isItemEnabled(Context context, int id) {
        boolean result;
        Cursor cursor = context.getContentResolver().query(DBProvider.groupsUri,
                new String[] { "enabled" }, "_id=" + id, null, null);
        result = cursor.moveToFirst() ? cursor.getInt(0) > 0 : false;
        cursor.close();
        return result;
    }

    /**
     * Deletes one log row by _id; the listener is not told.
     */
    public static void deleteCallLogEntry(Context context, int logId) {
        context.getContentResolver().delete(DBProvider.logUri, "_id=" + logId, null);
    }

    /**
     * True when an entry on an enabled whitelist list matches the number, exactly or through a
     * wildcard. getBlockType treats a true result as "take no action".
     */
    public static boolean isWhitelisted(Context context, String number) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                        "listId",
                    },
                    buildNumberSelection("number", number)
                                + " AND black=0",
                            null,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query counts as whitelisted, so a lookup error never leads to a block.
            return true;
        }
        if (cursor.moveToFirst()) {
            // Only the first exact row is looked at; if its list is disabled, the wildcard entries
            // are still tried.
            int group = cursor.getInt(0);
            if (isItemEnabled(context, group)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        // Entries with '*' in the number are matched as wildcard patterns
        try {
            cursor = context.getContentResolver().query(
                    DBProvider.blacklistUri,
                    new String[] {
                            "listId",
                            "number" }, 
                    "number LIKE '%*%'"
                            + " AND black=0",
                    null,
                    null
            );
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        Pattern p;
        while (cursor.moveToNext()) {
            int group = cursor.getInt(0);
            if (isItemEnabled(context, group)) {
                // Wildcard entries become regexes: the rest is literal and each '*' matches any run
                // of digits, letters, '-', ' ', '+' or '.'. For example, "+1555*" matches
                // "+15551234". The match is against the lowercased caller number, and it must
                // cover the whole string.
                p = Pattern.compile(Pattern.quote(cursor.getString(1)).replace("*", "\\E[0-9A-z\\- \\+\\.]*\\Q"));
                if (p.matcher(number).matches()) {
                    cursor.close();
                    return true;
                }
            }
        }
        cursor.close();
        return false;
    }

}
