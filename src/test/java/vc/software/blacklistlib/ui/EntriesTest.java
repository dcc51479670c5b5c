package vc.software.blacklistlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vc.software.blacklistlib.BlacklistEntry;
import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.BlockItem;
import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.PhoneStandIn;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.adapter.ContactSelectData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
	/**
	 * Column order for the full-entry checks: each expected string joins these eight values with
	 * "|", so in "Ann|5550100|1|5|1|1|0|" the empty last field is an empty replyCallContent.
	 */
	private static final String[] ENTRY = { "name", "number", "black", "blockType", "blockCalls",
			"blockMessage", "replyCalls", "replyCallContent" };

	@Before
	public void phone() {
		PhoneStandIn.register();
		inlineTasks();
		// Ann, Bob and Dan are the contact picker's rows 0, 1 and 2, in that order.
		PhoneStandIn.addContact(context(), "Ann", "5550100");
		PhoneStandIn.addContact(context(), "Bob", "5550111");
		PhoneStandIn.addContact(context(), "Dan", "5550122");
		// The unnamed missed call at time 1000 is older than Eve's call at 2000, so the
		// recent-calls picker lists Eve first and shows this caller as "Unknown".
		PhoneStandIn.addCall(context(), "", "5550133", CallLog.Calls.MISSED_TYPE, 1000);
		PhoneStandIn.addCall(context(), "Eve", "5550144", CallLog.Calls.INCOMING_TYPE, 2000);
		// The prize text at 3000 is older than Ann's text at 4000, so the recent-text picker has
		// Ann at row 0 and this sender, who has no contact, at row 1.
		PhoneStandIn.addSms(context(), "5550155", "Win a prize today, click here", 1, 3000);
		PhoneStandIn.addSms(context(), "5550100", "See you", 2, 4000);
	}

	/**
	 * Sends the same three extras that tapping a group sends (GroupsTest checks them), and setup
	 * runs the activity through create, start and resume.
	 */
	private static ContactListActivity openGroup(int group, String name, boolean black) {
		Intent intent = new Intent().setClass(context(), ContactListActivity.class).putExtra("name", name)
				.putExtra("group_id", group).putExtra("blacklist", black);
		return Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
	}

	/**
	 * Builds one string per row: the name, followed by a space and the number when the row has an
	 * Ids.number view. For example, "Eve 5550144".
	 */
	private static List<String> shown(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = row(list, i);
			TextView second = (TextView) row.findViewById(Ids.number);
			texts.add(((TextView) row.findViewById(Ids.name)).getText()
					+ (second == null ? "" : " " + second.getText()));
		}
		return texts;
	}

	/**
	 * A click on an already ticked row unticks it. For example, positions 0, 1, 2, 1 leave only
	 * rows 0 and 2 chosen.
	 */
	private static void pickRows(Activity picker, int... positions) {
		for (int position : positions) {
			shadowOf(((ListView) picker.findViewById(android.R.id.list))).performItemClick(position);
		}
	}

	/** Confirms the editor as it was filled in and hands its result back. */
	private static void confirm(Activity caller, ContactEditActivity editor) {
		editor.findViewById(Ids.ok).performClick();
		// A missing value shows a warning and keeps the editor open (see
		// editorWarnsAboutEachMissingValue), so this check proves the input was accepted.
		assertTrue(editor.isFinishing());
		giveBack(caller, editor);
	}

	/**
	 * Source positions as the tests use them: 0 for recent calls, 1 for recent texts, 2 for
	 * contacts, and 3 for the editor by hand.
	 */
	private static void chooseSource(int source) {
		shadowOf(latestDialog()).clickOnItem(source);
		idle();
	}

	/** Chooses a source in the open add dialog, picks rows in its picker and hands them back. */
	private static void pickFrom(Activity screen, int source, Class<? extends Activity> picker, int... positions) {
		chooseSource(source);
		Activity opened = follow(screen, picker);
		pickRows(opened, positions);
		// The call and text pickers are handed back right after the row clicks. The contact picker
		// instead collects ticks until its OK button is pressed.
		if (opened instanceof PickContactActivity) {
			opened.findViewById(Ids.ok).performClick();
		}
		giveBack(screen, opened);
	}

	@Test
	public void groupScreenAddsFromRecentCallsAndRecentTexts() {
		int group = addGroup(true, "Spam", true);
		BlacklistActivity screen = openTab(BlacklistActivity.class, "Blacklist");

		// Item 0 is the only group, so onAdd opens the add dialog for it.
		screen.onAdd((BlockItem) screen.getListAdapter().getItem(0));
		chooseSource(0);
		PickRecentCallsActivity calls = follow(screen, PickRecentCallsActivity.class);
		assertEquals(Arrays.asList("Eve 5550144", "Unknown 5550133"), shown(calls.getListView()));
		assertEquals(View.GONE, calls.findViewById(Ids.hint).getVisibility());
		// Row 1 is the unnamed caller, so the editor opens with 5550133 filled in.
		pickRows(calls, 1);
		giveBack(screen, calls);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		assertEquals("5550133", ((EditText) editor.findViewById(Ids.number)).getText().toString());
		confirm(screen, editor);

		screen.onAdd((BlockItem) screen.getListAdapter().getItem(0));
		chooseSource(1);
		PickRecentTextActivity texts = follow(screen, PickRecentTextActivity.class);
		ListView list = texts.getListView();
		// The sender's number matches a contact, so the row shows the contact's name with the
		// number in brackets.
		assertEquals("Ann (5550100)", ((TextView) row(list, 0).findViewById(Ids.name)).getText());
		// The body is cut after its first 14 characters and ends with "...". Here "Win a prize
		// today, click here" becomes "Win a prize to...".
		assertEquals("Win a prize to...", ((TextView) row(list, 1).findViewById(Ids.message)).getText());
		pickRows(texts, 1);
		giveBack(screen, texts);
		confirm(screen, follow(screen, ContactEditActivity.class));

		// The unnamed caller is stored under the name "Unknown", while the text sender with no
		// contact is stored with its number as the name.
		assertEquals(Arrays.asList("Unknown|5550133", "5550155|5550155"),
				rows(DBProvider.blacklistUri, "listId=" + group, "name", "number"));
		assertEquals("2 numbers", ((TextView) row(screen.getListView(), 0).findViewById(Ids.count)).getText());
	}

	@Test
	public void groupScreenAddsSeveralContactsThroughTheSharedEditorOrStraightIntoAWhitelist() {
		int black = addGroup(true, "Spam", true);
		BlacklistActivity screen = openTab(BlacklistActivity.class, "Blacklist");
		screen.onAdd((BlockItem) screen.getListAdapter().getItem(0));
		// Positions 0 and 2 pick Ann and Dan. Both go through one shared editor.
		pickFrom(screen, 2, PickContactActivity.class, 0, 2);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		// The view under Ids.hide_01 is hidden when the editor serves several contacts.
		assertEquals(View.GONE, editor.findViewById(Ids.hide_01).getVisibility());
		((CheckBox) editor.findViewById(Ids.call_silent)).setChecked(true);
		confirm(screen, editor);
		// The single call_silent tick is applied to both contacts, and both rows store blockType
		// 5.
		assertEquals(Arrays.asList("Ann|5550100|1|5|1|1|0|", "Dan|5550122|1|5|1|1|0|"),
				rows(DBProvider.blacklistUri, "listId=" + black, ENTRY));

		int white = addGroup(false, "Family", true);
		WhitelistActivity whitelist = openTab(WhitelistActivity.class, "Whitelist");
		whitelist.onAdd((BlockItem) whitelist.getListAdapter().getItem(0));
		// No editor is followed here: the whitelist entries are stored straight away with black 0.
		pickFrom(whitelist, 2, PickContactActivity.class, 0, 1);
		assertEquals(Arrays.asList("Ann|5550100|0", "Bob|5550111|0"),
				rows(DBProvider.blacklistUri, "listId=" + white, "name", "number", "black"));
		assertEquals("2 numbers", ((TextView) row(whitelist.getListView(), 0).findViewById(Ids.count)).getText());
	}

	@Test
	public void contactPickerSearchNarrowsTheListAndReturnsTheTickedContact() {
		PickContactActivity picker = Robolectric.buildActivity(PickContactActivity.class).setup().get();
		// Idling lets the contact list load before the rows are counted.
		idle();
		assertEquals(View.VISIBLE, picker.findViewById(Ids.buttons).getVisibility());
		assertEquals(3, picker.getListView().getCount());
		CheckBox tick = (CheckBox) row(picker.getListView(), 0).findViewById(Ids.select);
		assertFalse(tick.isChecked());
		pickRows(picker, 0);
		assertTrue(((CheckBox) row(picker.getListView(), 0).findViewById(Ids.select)).isChecked());

		((EditText) picker.findViewById(Ids.inputSearch)).setText("b");
		idleAll();
		assertEquals(Arrays.asList("Bob 5550111"), shown(picker.getListView()));

		pickRows(picker, 0);
		picker.findViewById(Ids.ok).performClick();
		ArrayList<ContactSelectData> data =
				shadowOf(picker).getResultIntent().getParcelableArrayListExtra("data");
		// Ann was ticked before the filter hid her, so the result still holds both contacts: Ann
		// first, then Bob.
		assertEquals(2, data.size());
		assertEquals("5550100", data.get(0).getNumber());
		assertEquals("5550111", data.get(1).getNumber());

		// A null constraint brings back all three contacts.
		picker.adapter.getFilter().filter(null);
		idleAll();
		assertEquals(3, picker.getListView().getCount());
	}

	@Test
	public void groupEntriesAddFromEachSource() {
		int group = addGroup(true, "Spam", true);
		ContactListActivity screen = openGroup(group, "Spam", true);

		shadowOf(screen).clickMenuItem(0);
		// Each source adds one entry, and the list shows the entries in the order they were added:
		// recent call row 0 is Eve, text row 1 is 5550155, and contact row 1 is Bob.
		pickFrom(screen, 0, PickRecentCallsActivity.class, 0);
		confirm(screen, follow(screen, ContactEditActivity.class));
		shadowOf(screen).clickMenuItem(0);
		pickFrom(screen, 1, PickRecentTextActivity.class, 1);
		confirm(screen, follow(screen, ContactEditActivity.class));
		shadowOf(screen).clickMenuItem(0);
		pickFrom(screen, 2, PickContactActivity.class, 1);
		confirm(screen, follow(screen, ContactEditActivity.class));

		shadowOf(screen).clickMenuItem(0);
		chooseSource(3);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		((EditText) editor.findViewById(Ids.name)).setText("Office");
		((EditText) editor.findViewById(Ids.number)).setText("+1555*");
		confirm(screen, editor);

		List<String> expected = Arrays.asList("Eve 5550144", "5550155 5550155", "Bob 5550111", "Office +1555*");
		assertEquals(expected, shown(screen.getListView()));
		assertEquals(Arrays.asList("Eve|1", "5550155|1", "Bob|1", "Office|1"),
				rows(DBProvider.blacklistUri, "listId=" + group, "name", "black"));
	}

	@Test
	public void groupEntriesAddSeveralContactsThroughTheSharedEditorOrStraightIntoAWhitelist() {
		int black = addGroup(true, "Spam", true);
		ContactListActivity screen = openGroup(black, "Spam", true);
		shadowOf(screen).clickMenuItem(0);
		pickFrom(screen, 2, PickContactActivity.class, 0, 1);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		((ToggleButton) editor.findViewById(Ids.block_message)).setChecked(false);
		confirm(screen, editor);
		assertEquals(Arrays.asList("Ann 5550100", "Bob 5550111"), shown(screen.getListView()));
		assertEquals(Arrays.asList("Ann|5550100|1|1|1|0|0|", "Bob|5550111|1|1|1|0|0|"),
				rows(DBProvider.blacklistUri, "listId=" + black, ENTRY));

		int white = addGroup(false, "Family", true);
		ContactListActivity family = openGroup(white, "Family", false);
		shadowOf(family).clickMenuItem(0);
		// Positions 1 and 2 add Bob and Dan to the whitelist group without opening the editor.
		pickFrom(family, 2, PickContactActivity.class, 1, 2);
		assertEquals(Arrays.asList("Bob 5550111", "Dan 5550122"), shown(family.getListView()));
		assertEquals(2, rows(DBProvider.blacklistUri, "listId=" + white + " AND black=0", "name").size());
	}

	/**
	 * Creates a blacklisted "Spam" group holding one entry and returns the group's id. The reply
	 * flag is on only when callReply is not null.
	 */
	private static int stored(String name, String number, int type, boolean blockMessage, String callReply) {
		int group = addGroup(true, "Spam", true);
		BlacklistEntry entry = entry(group, true, name, number, type);
		entry.setBlockMessage(blockMessage);
		entry.setReplyCall(callReply != null, callReply);
		BlacklistManager.insertEntry(context(), entry);
		return group;
	}

	@Test
	public void tappingAnEntryEditsItWithItsStoredSettings() {
		// The stored type 6 is expected to show call_accept_hangup and call_silent ticked and
		// call_voicemail unticked.
		int group = stored("Ann", "5550100", 6, false, "Busy");
		ContactListActivity screen = openGroup(group, "Spam", true);

		shadowOf(screen.getListView()).performItemClick(0);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		assertFalse(((CheckBox) editor.findViewById(Ids.call_voicemail)).isChecked());
		assertTrue(((CheckBox) editor.findViewById(Ids.call_accept_hangup)).isChecked());
		assertTrue(((CheckBox) editor.findViewById(Ids.call_silent)).isChecked());
		assertTrue(((ToggleButton) editor.findViewById(Ids.block_call)).isChecked());
		assertFalse(((ToggleButton) editor.findViewById(Ids.block_message)).isChecked());
		assertTrue(((ToggleButton) editor.findViewById(Ids.reply_calls_toggle)).isChecked());
		assertEquals("Busy", ((EditText) editor.findViewById(Ids.reply_calls_content)).getText().toString());

		((EditText) editor.findViewById(Ids.name)).setText("Ann B");
		((CheckBox) editor.findViewById(Ids.call_silent)).setChecked(false);
		// Unticking call_silent turns the stored type from 6 into 2. The reply text "Busy" is
		// kept.
		confirm(screen, editor);

		assertEquals(Arrays.asList("Ann B 5550100"), shown(screen.getListView()));
		assertEquals(Arrays.asList("Ann B|5550100|1|2|1|0|1|Busy"), rows(DBProvider.blacklistUri, null, ENTRY));
	}

	@Test
	public void contextMenuEditsOrDeletesOneEntry() {
		int group = stored("Ann", "5550100", 1, true, null);
		addEntry(group, true, "Bob", "5550111", 1);
		ContactListActivity screen = openGroup(group, "Spam", true);
		ListView list = screen.getListView();

		// Context menu item 0 edits the entry and item 1 deletes it. Here row 1 is Bob.
		list.showContextMenuForChild(row(list, 1));
		idle();
		shadowOf(latestDialog()).clickOnItem(0);
		idle();
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		assertEquals("Bob", ((EditText) editor.findViewById(Ids.name)).getText().toString());
		// Cancelling the editor leaves both entries unchanged, so the delete below still sees Ann
		// at row 0.
		editor.findViewById(Ids.cancel).performClick();
		giveBack(screen, editor);

		list.showContextMenuForChild(row(list, 0));
		idle();
		shadowOf(latestDialog()).clickOnItem(1);
		idle();
		assertEquals(Arrays.asList("Bob 5550111"), shown(list));
		assertEquals(Arrays.asList("Bob"), rows(DBProvider.blacklistUri, null, "name"));
	}

	/**
	 * Opens the several-entries picker from the given menu item and checks that it lists every
	 * entry of the group.
	 */
	private MultiContactActivity pickEntries(ContactListActivity screen, int menu) {
		shadowOf(screen).clickMenuItem(menu);
		MultiContactActivity picker = follow(screen, MultiContactActivity.class);
		assertEquals(Arrays.asList("Ann 5550100", "Bob 5550111", "Dan 5550122"), shown(picker.getListView()));
		return picker;
	}

	@Test
	public void severalEntriesAreDeletedOrEditedAtOnce() {
		int group = stored("Ann", "5550100", 1, true, null);
		addEntry(group, true, "Bob", "5550111", 1);
		addEntry(group, true, "Dan", "5550122", 1);
		ContactListActivity screen = openGroup(group, "Spam", true);

		// Menu item 2 deletes the picked entries.
		MultiContactActivity picker = pickEntries(screen, 2);
		// Bob is clicked twice and ends unticked, so only Ann and Dan are deleted.
		pickRows(picker, 0, 1, 2, 1);
		picker.findViewById(Ids.ok).performClick();
		giveBack(screen, picker);
		assertEquals(Arrays.asList("Bob 5550111"), shown(screen.getListView()));
		assertEquals(Arrays.asList("Bob"), rows(DBProvider.blacklistUri, null, "name"));

		// The screen is reopened so that its list includes the re-added Dan.
		addEntry(group, true, "Dan", "5550122", 1);
		screen = openGroup(group, "Spam", true);
		shadowOf(screen).clickMenuItem(1);
		picker = follow(screen, MultiContactActivity.class);
		// The picker's menu item 1 leaves both entries chosen, as the two updated rows below show.
		shadowOf(picker).clickMenuItem(1);
		picker.findViewById(Ids.ok).performClick();
		giveBack(screen, picker);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		((CheckBox) editor.findViewById(Ids.call_voicemail)).setChecked(false);
		((CheckBox) editor.findViewById(Ids.call_silent)).setChecked(true);
		((ToggleButton) editor.findViewById(Ids.reply_calls_toggle)).setChecked(true);
		((EditText) editor.findViewById(Ids.reply_calls_content)).setText("Later");
		confirm(screen, editor);
		// Every chosen entry gets the same settings from one editor: type 4, call reply on, and
		// the content "Later".
		assertEquals(Arrays.asList("Bob|5550111|1|4|1|1|1|Later", "Dan|5550122|1|4|1|1|1|Later"),
				rows(DBProvider.blacklistUri, null, ENTRY));
	}

	@Test
	public void clearAllDeletesTheGroupsEntries() {
		int group = stored("Ann", "5550100", 1, true, null);
		int other = addGroup(true, "Other", true);
		addEntry(other, true, "Bob", "5550111", 1);
		ContactListActivity screen = openGroup(group, "Spam", true);

		// Menu item 3 asks before clearing. The other group's Bob must survive.
		shadowOf(screen).clickMenuItem(3);
		clickPositive(latestDialog());

		assertEquals(0, screen.getListView().getCount());
		assertEquals(Arrays.asList("Bob"), rows(DBProvider.blacklistUri, null, "name"));
	}

	/**
	 * Presses OK, idles so the warning dialog shows, checks that the editor stays open, and
	 * returns the warning text.
	 */
	private static CharSequence warningFor(ContactEditActivity editor) {
		editor.findViewById(Ids.ok).performClick();
		idle();
		assertFalse(editor.isFinishing());
		return shadowOf(latestDialog()).getMessage();
	}

	@Test
	public void editorWarnsAboutEachMissingValue() {
		// A number is given but no name, so the first warning concerns the name and number.
		ContactEditActivity editor = Robolectric.buildActivity(ContactEditActivity.class,
				new Intent().putExtra("number", "5550100")).setup().get();
		assertEquals(editor.getString(StringResourceIds.warning_name_number), warningFor(editor));

		((EditText) editor.findViewById(Ids.name)).setText("Ann");
		((CheckBox) editor.findViewById(Ids.call_voicemail)).setChecked(false);
		// With call_voicemail unticked, the editor warns that no block type is chosen.
		assertEquals(editor.getString(StringResourceIds.warning_type), warningFor(editor));

		((CheckBox) editor.findViewById(Ids.call_silent)).setChecked(true);
		((ToggleButton) editor.findViewById(Ids.reply_calls_toggle)).setChecked(true);
		// The call reply is switched on with an empty text, so the editor warns about the missing
		// call content.
		assertEquals(editor.getString(StringResourceIds.warning_call_content), warningFor(editor));

		((EditText) editor.findViewById(Ids.reply_calls_content)).setText("Busy");
		((ToggleButton) editor.findViewById(Ids.reply_sms_toggle)).setChecked(true);
		assertEquals(editor.getString(StringResourceIds.warning_sms_content), warningFor(editor));

		((EditText) editor.findViewById(Ids.reply_sms_content)).setText("Stop");
		editor.findViewById(Ids.ok).performClick();
		assertTrue(editor.isFinishing());
		// With only call_silent ticked and both replies filled in, the editor finishes and reports
		// type 4.
		assertEquals(4, shadowOf(editor).getResultIntent().getIntExtra("type", 0));

		// In multi mode no name or number is asked for, so the first warning is the SMS content
		// one.
		ContactEditActivity multi = Robolectric.buildActivity(ContactEditActivity.class,
				new Intent().putExtra("multi", true)).setup().get();
		((ToggleButton) multi.findViewById(Ids.reply_sms_toggle)).setChecked(true);
		assertEquals(multi.getString(StringResourceIds.warning_sms_content), warningFor(multi));
	}
}
