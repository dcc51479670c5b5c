/*
 * Tests the settings screen. Each kind of preference writes one column of the settings row behind
 * DBProvider.settingsUri, and the screen shows the value again after reopening. The blocking
 * switch starts and stops BlacklistService, the icon switch broadcasts, schedule times set daily
 * alarms, and export and import copy the data to and from external storage. Each test opens a
 * fresh screen with inline tasks.
 */
package vc.software.blacklistlib.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import vc.software.blacklistlib.BlacklistService;
import vc.software.blacklistlib.BlacklistSettings;
import vc.software.blacklistlib.BlacklistManager;
import vc.software.blacklistlib.DBProvider;
import vc.software.blacklistlib.MultiSelectListPreference;
import vc.software.blacklistlib.PhoneStandIn;
import vc.software.blacklistlib.StringResourceIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private ActivityController<PreferencesActivity> controller;
	private PreferencesActivity screen;

	@Before
	public void open() {
		PhoneStandIn.register();
		inlineTasks();
		controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
		screen = controller.get();
	}

	private Preference preference(String key) {
		return screen.findPreference(key);
	}

	/**
	 * Taps the preference as a user would, then idles so any dialog it opens is showing.
	 */
	private void click(String key) {
		preference(key).performClick(screen.getPreferenceScreen());
		idle();
	}

	private AlertDialog dialogOf(String key) {
		click(key);
		return (AlertDialog) ((DialogPreference) preference(key)).getDialog();
	}

	/**
	 * Reads one column of the first settings row.
	 */
	private static String setting(String column) {
		return rows(DBProvider.settingsUri, null, column).get(0);
	}

	/**
	 * Takes the screen back through pause, stop, restart, start and resume, so values written
	 * elsewhere must be shown on return.
	 */
	private void reopen() {
		controller.pause().stop();
		controller.restart().start().resume();
	}

	@Test
	public void eachKindOfSettingIsSavedAndShownAgain() {
		click("block_unknown_toggle");
		AlertDialog actions = dialogOf("blacklist_default_action");
		// Item 2 of the default-action list is stored as 4.
		shadowOf(actions).clickOnItem(2);
		idle();
		AlertDialog notify = dialogOf("notify_call");
		shadowOf(notify.getListView()).performItemClick(0);
		// Ticking items 0 and 2 is stored as the single value 5, and the summary names both
		// choices.
		shadowOf(notify.getListView()).performItemClick(2);
		clickPositive(notify);
		AlertDialog keyword = dialogOf("keyword");
		((EditTextPreference) preference("keyword")).getEditText().setText("prize,win");
		clickPositive(keyword);

		assertEquals("1", setting("blockUnknownCall"));
		assertEquals("4", setting("blacklistAction"));
		assertEquals("5", setting("notifyCall"));
		assertEquals("prize,win", setting("keyword"));
		assertEquals("Vibrate, Status notice", preference("notify_call").getSummary());

		// These values are written around the screen, so reopening must pick them up from storage.
		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setBlockUnknownCall(false);
		settings.setWhitelistAction(2);
		settings.setNotifySMS(2);
		settings.save();
		reopen();

		assertFalse(((CheckBoxPreference) preference("block_unknown_toggle")).isChecked());
		assertEquals("4", ((ListPreference) preference("blacklist_default_action")).getValue());
		assertEquals("2", ((ListPreference) preference("whitelist_default_action")).getValue());
		assertEquals("Sound", preference("notify_sms").getSummary());
		// The stored 5 comes back as the comma-ended value "1,4,".
		assertEquals("1,4,", ((ListPreference) preference("notify_call")).getValue());
		assertEquals("prize,win", ((EditTextPreference) preference("keyword")).getText());
	}

	@Test
	public void aCancelledMultiSelectKeepsTheStoredChoices() {
		String stored = setting("notifySMS");
		AlertDialog notify = dialogOf("notify_sms");
		shadowOf(notify.getListView()).performItemClick(0);
		// Cancelling must discard the tick.
		notify.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		notify = dialogOf("notify_sms");
		assertFalse(notify.getListView().isItemChecked(0));
		// Confirming with no change leaves the stored value as it was before the cancelled tick.
		clickPositive(notify);
		assertEquals(stored, setting("notifySMS"));
		// One built in code takes its entries after it is made.
		new MultiSelectListPreference(screen).setEntries(new CharSequence[] { "Sound" });
	}

	/**
	 * Reads the "enable" flag that the blocking switch and the schedule alarms set; it defaults to
	 * false when absent.
	 */
	private static boolean enabled() {
		return context().getSharedPreferences("Blacklist", Context.MODE_PRIVATE).getBoolean("enable", false);
	}

	@Test
	public void theBlockingSwitchRunsTheServiceAndTheIconSwitchTellsIt() {
		// Clearing first ensures the next started service is the one the switch started.
		shadowOf(context()).clearStartedServices();
		click("blacklist_toggle");
		assertEquals(BlacklistService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());
		assertTrue(enabled());

		click("show_notification");
		// The icon switch sends its state as the first broadcast and stores notifyIcon 1.
		Intent told = shadowOf(context()).getBroadcastIntents().get(0);
		assertEquals("blacklist.NOTIFICATION_SET", told.getAction());
		assertTrue(told.getBooleanExtra("enable", false));
		assertEquals("1", setting("notifyIcon"));

		click("blacklist_toggle");
		assertEquals(BlacklistService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
		assertFalse(enabled());
	}

	@Test
	public void anEmptyKeywordIsRefusedAndThePasswordIsStored() {
		AlertDialog keyword = dialogOf("keyword");
		((EditTextPreference) preference("keyword")).getEditText().setText("");
		clickPositive(keyword);
		// The keyword setting stays empty.
		assertEquals("", setting("keyword"));

		AlertDialog password = dialogOf("password");
		((EditTextPreference) preference("password")).getEditText().setText("4711");
		clickPositive(password);
		assertEquals("4711", setting("password"));
	}

	/**
	 * Depth-first search of the view tree; it returns the first TimePicker found, or null when
	 * there is none.
	 */
	private static TimePicker timePicker(View view) {
		if (view instanceof TimePicker) {
			return (TimePicker) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void scheduleTimesSetTheDailyAlarmsThatSwitchBlocking() throws Exception {
		// Turning auto_on on shows the default time 07:00 as the summary.
		click("auto_on");
		assertEquals("07:00", preference("auto_on_time").getSummary());
		AlertDialog picker = dialogOf("auto_on_time");
		TimePicker time = timePicker(picker.getWindow().getDecorView());
		time.setCurrentHour(8);
		time.setCurrentMinute(15);
		clickPositive(picker);

		assertEquals("08:15", preference("auto_on_time").getSummary());
		assertEquals("8|15", rows(DBProvider.settingsUri, null, "scheduleOnHour", "scheduleOnMins").get(0));
		// One alarm is set, and it fires at the next 08:15 still to come.
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
		assertEquals(1, set.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(set.get(0).getTriggerAtMs());
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, at.get(Calendar.MINUTE));
		assertTrue(set.get(0).getTriggerAtMs() > System.currentTimeMillis());
		// auto_off is not yet on, so confirming its time adds no alarm.
		clickPositive(dialogOf("auto_off_time"));
		assertEquals(1, alarms().getScheduledAlarms().size());

		shadowOf(context()).clearStartedServices();
		// Firing the on alarm starts the service and sets the enable flag.
		set.get(0).operation.send();
		idle();
		assertEquals(BlacklistService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());
		assertTrue(enabled());

		click("auto_off");
		// Turning auto_off on adds the second alarm; firing it stops the service and clears the
		// flag.
		ShadowAlarmManager.ScheduledAlarm off = alarms().getScheduledAlarms().get(1);
		off.operation.send();
		idle();
		assertEquals(BlacklistService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
		assertFalse(enabled());

		click("auto_on");
		click("auto_off");
		clickPositive(dialogOf("auto_on_time"));
		// With both switches off, confirming a time leaves no alarm.
		assertEquals(Collections.emptyList(), alarms().getScheduledAlarms());
	}

	/**
	 * A fixed log time, compared exactly after export and after import.
	 */
	private static final long LOGGED_AT = 1765533600123L;

	@Test
	public void exportWritesEverythingToTheFileAndImportBringsItBack() {
		int group = addGroup(true, "Spam", true);
		addEntry(group, true, "Sam", "5550144", 4);
		BlacklistManager.addMessageLog(context(), "5550144", "Buy now", LOGGED_AT);
		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setKeyword("prize");
		settings.save();
		// The path export writes to, which the test opens directly with SQLite.
		File file = new File(Environment.getExternalStorageDirectory(), "blacklist/blacklist.db");

		click("export");
		assertEquals(screen.getString(StringResourceIds.export_ok), ShadowToast.getTextOfLatestToast());
		SQLiteDatabase exported = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor log = exported.rawQuery("SELECT number, date, message FROM log", null);
		assertTrue(log.moveToFirst());
		assertEquals(LOGGED_AT, log.getLong(1));
		log.close();
		assertEquals(1, DatabaseUtils.queryNumEntries(exported, "groups", "name = 'Spam'"));
		assertEquals(1, DatabaseUtils.queryNumEntries(exported, "blacklist", "number = '5550144' AND blockType = 4"));
		assertEquals(1, DatabaseUtils.queryNumEntries(exported, "settings", "keyword = 'prize'"));
		exported.close();

		// The stored data is emptied before import, so every value checked below must come from
		// the file.
		BlacklistManager.clearList(context(), true);
		BlacklistManager.clearCallLog(context());
		settings.setKeyword("");
		settings.save();
		click("import");

		assertEquals(screen.getString(StringResourceIds.import_restart_app), shadowOf(latestDialog()).getMessage());
		assertEquals(Arrays.asList("Spam|1|1"), rows(DBProvider.groupsUri, null, "name", "black", "enabled"));
		assertEquals(Arrays.asList("Sam|5550144|4"), rows(DBProvider.blacklistUri, null, "name", "number", "blockType"));
		assertEquals(Arrays.asList("5550144|" + LOGGED_AT + "|Buy now"), rows(DBProvider.logUri, null, "number", "date", "message"));
		assertEquals("prize", setting("keyword"));
		// Confirming the restart message finishes the screen.
		clickPositive(latestDialog());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void importWithoutAFileAndExportWithoutStorageSaySo() {
		click("import");
		assertEquals(screen.getString(StringResourceIds.no_db_file), shadowOf(latestDialog()).getMessage());

		// Points external storage at a directory the test never creates, so export cannot write.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "no-storage-here"));
		click("export");
		assertEquals(screen.getString(StringResourceIds.cannot_write_sd), shadowOf(latestDialog()).getMessage());
	}
}
