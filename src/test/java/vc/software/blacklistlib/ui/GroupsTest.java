/*
 * Tests the group lists on the Blacklist and Whitelist tabs. It covers adding, renaming, deleting
 * and clearing groups through the options menu, the context menu and a row's popup, as well as
 * each row's enable toggle, its entry count, and the intent a tapped group sends. Each test seeds
 * groups and entries, drives the screen, and compares the list with the rows behind
 * DBProvider.groupsUri and DBProvider.blacklistUri.
 */
package vc.software.blacklistlib.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.Ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	/**
	 * Menu item 0 opens the name dialog; the positive button confirms the typed name.
	 */
	private void addThroughMenu(BlacklistGroupActivity screen, String name) {
		shadowOf(screen).clickMenuItem(0);
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(123)).setText(name);
		clickPositive(dialog);
	}

	private String shownName(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(Ids.name)).getText().toString();
	}

	@Test
	public void addingAGroupStoresItUnderItsListAndHidesTheHint() {
		BlacklistActivity screen = openTab(BlacklistActivity.class, "Blacklist");
		View hint = screen.findViewById(Ids.hint);
		// With no groups stored, the hint is shown.
		assertEquals(View.VISIBLE, hint.getVisibility());

		addThroughMenu(screen, "Sales");
		// Neither an empty name nor a second "Sales" on the same list is stored, so only one row
		// remains.
		addThroughMenu(screen, "");
		addThroughMenu(screen, "Sales");

		assertEquals(Arrays.asList("Sales|1"), rows(DBProvider.groupsUri, null, "name", "black"));
		assertEquals(1, screen.getListView().getCount());
		assertEquals(View.GONE, hint.getVisibility());

		WhitelistActivity white = openTab(WhitelistActivity.class, "Whitelist");
		assertEquals(0, white.getListView().getCount());
		// The same name is accepted on the whitelist, because that group is stored with black 0.
		addThroughMenu(white, "Sales");
		assertEquals(Arrays.asList("Sales|1", "Sales|0"), rows(DBProvider.groupsUri, null, "name", "black"));
		assertEquals("Sales", shownName(white.getListView(), 0));
	}

	@Test
	public void renameFromTheContextMenuStoresTheNewName() {
		addGroup(true, "Sales", false);
		BlacklistActivity screen = openTab(BlacklistActivity.class, "Blacklist");
		ListView list = screen.getListView();

		// Context menu item 0 opens the rename dialog, filled with the current name.
		list.showContextMenuForChild(row(list, 0));
		idle();
		shadowOf(latestDialog()).clickOnItem(0);
		idle();
		AlertDialog dialog = latestDialog();
		EditText field = (EditText) dialog.findViewById(123);
		assertEquals("Sales", field.getText().toString());
		field.setText("Calls");
		clickPositive(dialog);

		assertEquals(Arrays.asList("Calls"), rows(DBProvider.groupsUri, null, "name"));
		assertEquals("Calls", shownName(list, 0));
	}

	/**
	 * Opens the row's popup through its icon and returns one action from the Ids.tracks container.
	 * The tests use 1 for adding a contact and 2 for deleting the group.
	 */
	private View popupAction(BlacklistGroupActivity screen, int position, int action) {
		row(screen.getListView(), position).findViewById(Ids.icon).performClick();
		ViewGroup tracks = (ViewGroup) shadowOf(screen.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(Ids.tracks);
		return tracks.getChildAt(action);
	}

	@Test
	public void rowPopupAddsAContactByHandAndDeletesTheGroup() {
		int sales = addGroup(true, "Sales", true);
		addGroup(true, "Spam", true);
		BlacklistActivity screen = openTab(BlacklistActivity.class, "Blacklist");

		View addContact = popupAction(screen, 0, 1);
		View popup = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
		// The popup is placed by a size that holds its items.
		assertTrue(addContact.getMeasuredWidth() > 0);
		assertTrue(popup.getMeasuredHeight() > addContact.getMeasuredHeight());
		addContact.performClick();
		// Item 3 of the add dialog opens the editor by hand.
		shadowOf(latestDialog()).clickOnItem(3);
		ContactEditActivity editor = follow(screen, ContactEditActivity.class);
		((EditText) editor.findViewById(Ids.name)).setText("Ann");
		((EditText) editor.findViewById(Ids.number)).setText("5550100");
		editor.findViewById(Ids.ok).performClick();
		giveBack(screen, editor);

		// The entry goes to Sales, the group whose popup was used, with black 1 and block settings
		// of 1.
		assertEquals(Arrays.asList(sales + "|1|Ann|5550100|1|1|1"), rows(DBProvider.blacklistUri, null,
				"listId", "black", "name", "number", "blockType", "blockCalls", "blockMessage"));
		assertEquals("1 numbers", ((TextView) row(screen.getListView(), 0).findViewById(Ids.count)).getText());

		// Deleting the group also removes its entries, and Spam moves up to row 0.
		popupAction(screen, 0, 2).performClick();
		idle();
		assertEquals(Arrays.asList("Spam"), rows(DBProvider.groupsUri, null, "name"));
		assertEquals(Collections.emptyList(), rows(DBProvider.blacklistUri, null, "name"));
		assertEquals("Spam", shownName(screen.getListView(), 0));
	}

	@Test
	public void anEntryMadeWhileTheScreenIsRecreatedGoesToTheChosenGroup() {
		addGroup(true, "Sales", true);
		int spam = addGroup(true, "Spam", true);
		// The controller is kept so the screen can be recreated while the editor is still open.
		ActivityController<BlacklistActivity> controller = Robolectric.buildActivity(BlacklistActivity.class).setup();
		// Row 1 is Spam, so Spam is the group the new entry must reach.
		popupAction(controller.get(), 1, 1).performClick();
		shadowOf(latestDialog()).clickOnItem(3);
		ContactEditActivity editor = follow(controller.get(), ContactEditActivity.class);
		((EditText) editor.findViewById(Ids.name)).setText("Ann");
		((EditText) editor.findViewById(Ids.number)).setText("5550100");
		editor.findViewById(Ids.ok).performClick();
		// The request code is read before recreating, because the result has to be delivered with
		// it to the new instance.
		int request = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;

		controller.recreate();
		shadowOf(controller.get()).callOnActivityResult(request, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());

		// The entry lands in Spam even though the activity that started the editor was replaced.
		assertEquals(Arrays.asList(spam + "|Ann"), rows(DBProvider.blacklistUri, null, "listId", "name"));
	}

	@Test
	public void clearAllEmptiesOnlyThisListAndShowsTheHint() {
		int black = addGroup(true, "Sales", true);
		int white = addGroup(false, "Family", true);
		addEntry(black, true, "Ann", "5550100", 1);
		addEntry(white, false, "Mum", "5550199", 1);
		BlacklistActivity screen = openTab(BlacklistActivity.class, "Blacklist");
		assertEquals(View.GONE, screen.findViewById(Ids.hint).getVisibility());

		// Menu item 1 clears only the blacklist: its groups and their entries go, while Family and
		// Mum stay.
		shadowOf(screen).clickMenuItem(1);
		clickPositive(latestDialog());

		assertEquals(Arrays.asList("Family"), rows(DBProvider.groupsUri, null, "name"));
		assertEquals(Arrays.asList("Mum"), rows(DBProvider.blacklistUri, null, "name"));
		assertEquals(0, screen.getListView().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(Ids.hint).getVisibility());
	}

	@Test
	public void toggleStoresTheEnabledFlagAndCountsFollowTheEntries() {
		// The group is created disabled, so its toggle starts unchecked.
		int group = addGroup(false, "Family", false);
		addEntry(group, false, "Mum", "5550199", 1);
		ActivityController<WhitelistActivity> controller = Robolectric.buildActivity(WhitelistActivity.class).setup();
		WhitelistActivity screen = controller.get();
		View row = row(screen.getListView(), 0);
		assertEquals("1 numbers", ((TextView) row.findViewById(Ids.count)).getText());

		ToggleButton toggle = (ToggleButton) row.findViewById(Ids.toggle);
		assertEquals(false, toggle.isChecked());
		// Each click flips the stored enabled flag: 1 after the first click, 0 after the second.
		toggle.performClick();
		assertEquals(Arrays.asList("1"), rows(DBProvider.groupsUri, null, "enabled"));
		toggle.performClick();
		assertEquals(Arrays.asList("0"), rows(DBProvider.groupsUri, null, "enabled"));

		// An entry added while paused shows up in the count only after resume.
		controller.pause();
		addEntry(group, false, "Dad", "5550198", 1);
		controller.resume();
		assertEquals("2 numbers", ((TextView) row(screen.getListView(), 0).findViewById(Ids.count)).getText());
	}

	@Test
	public void tappingAGroupOpensItsEntries() {
		addGroup(false, "Family", true);
		int group = addGroup(false, "Friends", true);
		WhitelistActivity screen = openTab(WhitelistActivity.class, "Whitelist");

		// Row 1 is Friends; the intent must carry its name, its id and blacklist false.
		shadowOf(screen.getListView()).performItemClick(1);

		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContactListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Friends", opened.getStringExtra("name"));
		assertEquals(group, opened.getIntExtra("group_id", -1));
		assertEquals(false, opened.getBooleanExtra("blacklist", true));
	}
}
