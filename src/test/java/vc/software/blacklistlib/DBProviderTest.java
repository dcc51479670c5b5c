/*
 * Exercises the content provider's four list tables through their table and row URIs on a fresh
 * database, then its single settings row, and checks that a URI it does not match is refused by
 * query, insert, update and delete alike.
 */
package vc.software.blacklistlib;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {
	private final ContentResolver resolver = context().getContentResolver();

	@Test
	public void everyTableAndRowUriQueriesInsertsUpdatesAndDeletes() {
		Uri[] tables = { DBProvider.blacklistUri, DBProvider.groupsUri, DBProvider.logUri, DBProvider.scheduleUri };
		// One column per table, written first as "1" and later as "7".
		String[] columns = { "number", "name", "number", "listId" };
		for (int i = 0; i < tables.length; i++) {
			ContentValues values = new ContentValues();
			values.put(columns[i], "1");
			Uri first = resolver.insert(tables[i], values);
			Uri second = resolver.insert(tables[i], values);
			// Ids start at 1 in each fresh table, so the second insert answers with row 2.
			assertEquals(tables[i] + "/2", second.toString());

			values.put(columns[i], "7");
			assertEquals(1, resolver.update(second, values, null, null));
			// On a row URI the selection applies on top of the row id, so asking for value 9
			// updates nothing.
			assertEquals(0, resolver.update(first, values, columns[i] + "=?", new String[] { "9" }));
			assertEquals(Arrays.asList("7"), rows(second, null, columns[i]));
			// Rows come back in _id order, so the untouched first row shows "1" before "7".
			assertEquals(Arrays.asList("1", "7"), rows(tables[i], null, columns[i]));

			assertEquals(1, resolver.delete(first, null, null));
			// Deleting by selection through the table URI removes the remaining row and leaves the
			// table empty.
			assertEquals(1, resolver.delete(tables[i], columns[i] + "=?", new String[] { "7" }));
			assertEquals(Collections.emptyList(), rows(tables[i], null, columns[i]));
		}

		ContentValues password = new ContentValues();
		password.put("password", "4711");
		// The settings table is updated without a selection and holds one row; its other columns
		// keep their defaults, 1 for blacklistAction and 7 and 22 for the schedule hours.
		assertEquals(1, resolver.update(DBProvider.settingsUri, password, null, null));
		assertEquals(Arrays.asList("4711|1|7|22"), rows(DBProvider.settingsUri, null, "password", "blacklistAction",
				"scheduleOnHour", "scheduleOffHour"));
	}

	@Test
	public void anUnknownUriIsRefused() {
		// Settings are reachable only as a whole table, so adding a row id makes the URI unknown
		// and each operation throws IllegalArgumentException.
		Uri unknown = Uri.parse("content://vc.software.blacklistlib.DBProvider/settings/1");
		try {
			Cursor c = resolver.query(unknown, null, null, null, null);
			fail("query answered " + c);
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.insert(unknown, new ContentValues());
			fail("insert answered");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.update(unknown, new ContentValues(), null, null);
			fail("update answered");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.delete(unknown, null, null);
			fail("delete answered");
		} catch (IllegalArgumentException expected) {
		}
	}
}
