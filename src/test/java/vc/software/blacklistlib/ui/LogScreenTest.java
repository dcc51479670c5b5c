/*
 * Tests the log tab: newest-first order, live updates, deleting one record from its popup,
 * clearing all, and restoring a logged text into the SMS inbox. Setup logs two calls and one text
 * at set times. Ann is a contact, so her number is shown under her name.
 */
package vc.software.blacklistlib.ui;

import android.app.AlertDialog;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.PhoneStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class LogScreenTest {
	private LogActivity screen;

	@Before
	public void logged() {
		PhoneStandIn.register();
		inlineTasks();
		PhoneStandIn.addContact(context(), "Ann", "5550100");
		// Times 1000, 3000 and 2000 give the screen order 5550111, 5550122, Ann. A number with no
		// contact shows as "number (number)".
		BlacklistManager.addCallLog(context(), "5550100", 1000);
		BlacklistManager.addMessageLog(context(), "5550111", "Call me back", 3000);
		BlacklistManager.addCallLog(context(), "5550122", 2000);
		screen = openTab(LogActivity.class, "Log");
		idle();
	}

	private List<String> shown() {
		ListView list = screen.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(Ids.name)).getText().toString());
		}
		return names;
	}

	@Test
	public void logListsNewestFirstAndShowsNewRecordsLive() {
		assertEquals(View.GONE, screen.findViewById(Ids.hint).getVisibility());
		assertEquals(Arrays.asList("5550111 (5550111)", "5550122 (5550122)", "Ann (5550100)"), shown());

		// The new record at 4000 appears at the top without reopening the screen; idle lets the
		// update run.
		BlacklistManager.addMessageLog(context(), "5550133", "Later", 4000);
		idle();

		assertEquals("5550133 (5550133)", shown().get(0));
		assertEquals(4, screen.getListView().getCount());
	}

	@Test
	public void aRecordIsDeletedFromItsPopupAndClearAllEmptiesTheLog() {
		// Row 1 is the 5550122 call, and popup action 1 deletes it from both the screen and the
		// log table.
		row(screen.getListView(), 1).findViewById(Ids.icon).performClick();
		ViewGroup tracks = (ViewGroup) shadowOf(screen.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(Ids.tracks);
		tracks.getChildAt(1).performClick();
		idle();

		assertEquals(Arrays.asList("5550111 (5550111)", "Ann (5550100)"), shown());
		assertEquals(Arrays.asList("5550100", "5550111"), rows(DBProvider.logUri, null, "number"));

		// Menu item 0 clears the whole log.
		shadowOf(screen).clickMenuItem(0);
		assertEquals(0, screen.getListView().getCount());
		assertEquals(Collections.emptyList(), rows(DBProvider.logUri, null, "number"));
	}

	@Test
	public void aTappedTextShowsItsWordsAndCanBeRestoredIntoTheInbox() {
		// Row 1 is a call, so tapping it must not show a dialog.
		shadowOf(screen.getListView()).performItemClick(1);
		assertTrue(latestDialog() == null || !latestDialog().isShowing());

		shadowOf(screen.getListView()).performItemClick(0);
		AlertDialog dialog = latestDialog();
		assertEquals("Call me back", ((TextView) dialog.findViewById(0)).getText().toString());
		// The negative button closes the dialog and leaves all three records.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(3, screen.getListView().getCount());

		shadowOf(screen.getListView()).performItemClick(0);
		clickPositive(latestDialog());

		// The restored text goes in with its logged date and read 0, under type 1, Telephony's
		// inbox type; the record also leaves the log.
		assertEquals(Arrays.asList("5550111|Call me back|1|3000|0"), rows(Telephony.Sms.CONTENT_URI,
				"thread_id > 0", "address", "body", "type", "date", "read"));
		assertEquals(Arrays.asList("5550100", "5550122"), rows(DBProvider.logUri, null, "number"));
		assertEquals(Arrays.asList("5550122 (5550122)", "Ann (5550100)"), shown());
	}
}
