/*
 * Shows the blacklist settings screen and keeps a BlacklistSettings object and the on-screen
 * preferences in step. onCreate finds each preference by key and registers this activity as its
 * change or click listener. onResume reloads the settings, copies them into the widgets, and
 * starts or stops the service to match the saved master switch. onPreferenceChange writes most
 * edits back and saves them at once. Export and import check external storage, then run a
 * BlacklistTransferTask or show one of three warning dialogs built in onCreateDialog. The
 * automatic on and off options and times reach AlarmReceiver through scheduleAutoOn and
 * scheduleAutoOff.
 */
package vc.software.blacklistlib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.text.InputType;

import java.io.File;

import vc.software.blacklistlib.AlarmReceiver;
import vc.software.blacklistlib.BlacklistService;
import vc.software.blacklistlib.BlacklistSettings;
import vc.software.blacklistlib.BlockListener;
import vc.software.blacklistlib.Integers;
import vc.software.blacklistlib.MultiSelectListPreference;
import vc.software.blacklistlib.PreferenceResourceIds;
import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.TimePickerPreference;

/**
 * The preferences Activity
 */
public class PreferencesActivity extends PreferenceActivity implements OnPreferenceChangeListener,
OnPreferenceClickListener, BlockListener {
	/*
	 * Preferences
	 */
	private BlacklistSettings settings;

	/**
	 * Master switch; its state is kept under "enable" in the "Blacklist" shared preferences rather
	 * than in settings, and it decides whether the service runs.
	 */
	private CheckBoxPreference blacklistToggle;
	private CheckBoxPreference removeCallHistoryToggle;
	private CheckBoxPreference blockUnknownToggle;
	private CheckBoxPreference blockContactsToggle;
	private CheckBoxPreference contactsWhitelistToggle;
	private CheckBoxPreference muteFirstRingToggle;
	private CheckBoxPreference autostart;
	private CheckBoxPreference passwordToggle;
	private CheckBoxPreference showNotification;
	private CheckBoxPreference callConfirmToggle;
	private CheckBoxPreference blockKeyword;
	private CheckBoxPreference whitelistBlockSms;
	private CheckBoxPreference blacklistBlockSms;
	private CheckBoxPreference blacklistReplySms;
	private CheckBoxPreference blacklistReplyCalls;
	private CheckBoxPreference autoOn;
	private CheckBoxPreference autoOff;
	private TimePickerPreference autoOnTime;
	private TimePickerPreference autoOffTime;
	private ListPreference blacklistDefaultAction;
	private ListPreference whitelistDefaultAction;
	private EditTextPreference passwordPreference;
	private EditTextPreference keywordPreference;
	private MultiSelectListPreference notifySms;
	private MultiSelectListPreference notifyCall;
	/**
	 * Click-only entries that hold no value; onPreferenceClick handles them.
	 */
	private Preference exportPreference;
	private Preference importPreference;

	/**
	 * Dialog ids for showDialog; BlacklistTransferTask shows the import-restart dialog.
	 */
	final int dialogImportRestart = 0;
	/**
	 * Shown on import when storage is unreadable or the database file is absent.
	 */
	private final int dialogNoDbFile = 1;
	/**
	 * Shown on export when the external storage root is not writable.
	 */
	private final int dialogCannotWriteSd = 2;

	/**
	 * Called with the key of the time picker that changed and the chosen time. The summary shows
	 * it zero-padded, for example 7 and 5 become "07:05". The time is saved before the alarm is
	 * rescheduled because scheduleAutoOn and scheduleAutoOff read the time back from the settings;
	 * the alarm is set only while its option is on. Keys matching neither picker are ignored.
	 */
	@Override
	public void onTimeSet(String key, int hour, int minute) {
		if (key.equals(autoOnTime.getKey())) {
			autoOnTime.setSummary(String.format("%02d:%02d", hour, minute));
			settings.setScheduleOn(hour, minute);
			settings.save();
			scheduleAutoOn(settings.isScheduleOnEnabled());
		} else if (key.equals(autoOffTime.getKey())) {
			autoOffTime.setSummary(String.format("%02d:%02d", hour, minute));
			settings.setScheduleOff(hour, minute);
			settings.save();
			scheduleAutoOff(settings.isScheduleOffEnabled());
		}
	}

	/**
	 * Asks for the notification icon to be shown or hidden through a broadcast with action
	 * "blacklist.NOTIFICATION_SET" and the boolean extra "enable".
	 */
	private void setNotificationEnabled(boolean b) {
		Intent i = new Intent("blacklist.NOTIFICATION_SET");
		i.putExtra("enable", b);
		sendBroadcast(i);
	}

	/**
	 * Each lookup casts to a specific type and is used at once, so the preference resource must
	 * define every key with that type, or onCreate fails with a ClassCastException or
	 * NullPointerException. settings is created last and only loaded in onResume, which runs after
	 * onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceResourceIds.preferences);

		blacklistToggle = (CheckBoxPreference) findPreference("blacklist_toggle");
		blacklistToggle.setOnPreferenceChangeListener(this);
		showNotification = (CheckBoxPreference) findPreference("show_notification");
		showNotification.setOnPreferenceChangeListener(this);
		muteFirstRingToggle = (CheckBoxPreference) findPreference("mute_first_ring_toggle");
		muteFirstRingToggle.setOnPreferenceChangeListener(this);
		callConfirmToggle = (CheckBoxPreference) findPreference("call_confirm_toggle");
		callConfirmToggle.setOnPreferenceChangeListener(this);
		removeCallHistoryToggle = (CheckBoxPreference) findPreference("remove_callhistory_toggle");
		removeCallHistoryToggle.setOnPreferenceChangeListener(this);
		blockUnknownToggle = (CheckBoxPreference) findPreference("block_unknown_toggle");
		blockUnknownToggle.setOnPreferenceChangeListener(this);
		blockContactsToggle = (CheckBoxPreference) findPreference("block_contacts_toggle");
		blockContactsToggle.setOnPreferenceChangeListener(this);
		contactsWhitelistToggle = (CheckBoxPreference) findPreference("contacts_whitelist_toggle");
		contactsWhitelistToggle.setOnPreferenceChangeListener(this);
		whitelistDefaultAction = (ListPreference) findPreference("whitelist_default_action");
		whitelistDefaultAction.setOnPreferenceChangeListener(this);
		blacklistDefaultAction = (ListPreference) findPreference("blacklist_default_action");
		blacklistDefaultAction.setOnPreferenceChangeListener(this);
		// Both default-action lists share the same labels and values; onPreferenceChange parses
		// the chosen value with Integer.parseInt.
		whitelistDefaultAction.setEntries(Integers.block_method);
		whitelistDefaultAction.setEntryValues(Integers.block_method_int);
		blacklistDefaultAction.setEntries(Integers.block_method);
		blacklistDefaultAction.setEntryValues(Integers.block_method_int);
		notifySms = (MultiSelectListPreference) findPreference("notify_sms");
		notifySms.setOnPreferenceChangeListener(this);
		notifyCall = (MultiSelectListPreference) findPreference("notify_call");
		notifyCall.setOnPreferenceChangeListener(this);
		passwordToggle = (CheckBoxPreference) findPreference("password_toggle");
		passwordToggle.setOnPreferenceChangeListener(this);
		autostart = (CheckBoxPreference) findPreference("autostart");
		autostart.setOnPreferenceChangeListener(this);
		blockKeyword = (CheckBoxPreference) findPreference("block_keyword");
		blockKeyword.setOnPreferenceChangeListener(this);
		keywordPreference = (EditTextPreference) findPreference("keyword");
		keywordPreference.setOnPreferenceChangeListener(this);

		passwordPreference = (EditTextPreference) findPreference("password");
		passwordPreference.setOnPreferenceChangeListener(this);
		// The PIN editor accepts one line of digits; onPreferenceChange stores only a non-empty
		// value.
		passwordPreference.getEditText().setSingleLine(true);
		passwordPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		exportPreference = findPreference("export");
		exportPreference.setOnPreferenceClickListener(this);
		importPreference = findPreference("import");
		importPreference.setOnPreferenceClickListener(this);
		whitelistBlockSms = (CheckBoxPreference) findPreference("whitelist_block_sms");
		whitelistBlockSms.setOnPreferenceChangeListener(this);
		blacklistBlockSms = (CheckBoxPreference) findPreference("blacklist_block_sms");
		blacklistBlockSms.setOnPreferenceChangeListener(this);
		blacklistReplySms = (CheckBoxPreference) findPreference("blacklist_reply_sms");
		blacklistReplySms.setOnPreferenceChangeListener(this);
		blacklistReplyCalls = (CheckBoxPreference) findPreference("blacklist_reply_calls");
		blacklistReplyCalls.setOnPreferenceChangeListener(this);
		autoOn = (CheckBoxPreference) findPreference("auto_on");
		autoOn.setOnPreferenceChangeListener(this);
		autoOff = (CheckBoxPreference) findPreference("auto_off");
		autoOff.setOnPreferenceChangeListener(this);
		autoOnTime = (TimePickerPreference) findPreference("auto_on_time");
		// The two time pickers get no change listener; their new times arrive through onTimeSet
		// instead.
		autoOffTime = (TimePickerPreference) findPreference("auto_off_time");

		settings = new BlacklistSettings(this);
	}

	/**
	 * Starts or stops BlacklistService by explicit class name and records the state under "enable"
	 * in the "Blacklist" preferences, which onResume reads back to set the master switch. commit
	 * writes synchronously, so the flag is stored before the method returns.
	 */
	private void setServiceEnabled(boolean b) {
		Intent i = new Intent();
		i.setClassName(this, BlacklistService.class.getName());
		if (b)
			startService(i);
		else
			stopService(i);
		SharedPreferences sp = getSharedPreferences("Blacklist", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("enable", b);
		editor.commit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the three dialog constants leaves this null, so no dialog is built.
		AlertDialog result = null;
		switch (id) {
		// The import-restart dialog cannot be closed with back; its only button finishes this
		// activity.
		case dialogImportRestart:
			result = new AlertDialog.Builder(this).setTitle(StringResourceIds.warning)
					.setMessage(StringResourceIds.import_restart_app)
					.setPositiveButton(StringResourceIds.ok, new PreferencesFinishListener(this))
					.setCancelable(false).create();
			break;
		case dialogNoDbFile:
			result = new AlertDialog.Builder(this).setTitle(StringResourceIds.warning)
					.setMessage(StringResourceIds.no_db_file)
					.setPositiveButton(StringResourceIds.ok, new NoDbFileCancelListener(this))
					.setCancelable(true).create();
			break;
		case dialogCannotWriteSd:
			result = new AlertDialog.Builder(this).setTitle(StringResourceIds.warning)
					.setMessage(StringResourceIds.cannot_write_sd)
					.setPositiveButton(StringResourceIds.ok, new SdCardErrorCancelListener(this))
					.setCancelable(true).create();
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Matches the changed preference by identity against the fields set in onCreate, stores the
	 * new value in settings and saves it. Returning true lets the widget keep the new value;
	 * reaching the final return false rejects it. Check boxes pass a Boolean, so
	 * newValue.equals(true) holds only when the box was ticked.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == blacklistToggle) {
			// The master switch is not kept in settings; setServiceEnabled records it instead.
			setServiceEnabled(newValue.equals(true));
			return true;
		} else if (preference == blacklistBlockSms) {
			settings.setBlacklistBlockSMS(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == whitelistBlockSms) {
			settings.setWhitelistBlockSMS(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == showNotification) {
			settings.setNotifyIcon(newValue.equals(true));
			settings.save();
			// The icon is requested only while both this option and the master switch are on;
			// turning the option on while blocking is off still sends false.
			setNotificationEnabled(settings.isNotifyIcon() && blacklistToggle.isChecked());
			return true;
		} else if (preference == passwordPreference) {
			// The password is kept in the settings only, so the change is not persisted here
			String password = newValue.toString();
			// An empty entry leaves the stored PIN as it was.
			if (password.length() > 0) {
				settings.setPassword(password);
				settings.save();
			}
		} else if (preference == blockKeyword) {
			settings.setBlockKeyword(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == keywordPreference) {
			String keyword = newValue.toString();
			// An empty keyword is not saved and the method returns false, so the widget keeps its
			// old text; a non-empty one is saved and accepted.
			if (keyword.length() > 0) {
				settings.setKeyword(keyword);
				settings.save();
				return true;
			}
		} else if (preference == callConfirmToggle) {
			settings.setCallConfirm(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == autostart) {
			settings.setAutoStart(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == passwordToggle) {
			settings.setProtection(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == removeCallHistoryToggle) {
			settings.setRemoveCallHistory(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == blockUnknownToggle) {
			settings.setBlockUnknownCall(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == blockContactsToggle) {
			settings.setBlockContacts(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == contactsWhitelistToggle) {
			settings.setAllowContacts(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == blacklistReplySms) {
			settings.setBlacklistReplySMS(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == blacklistReplyCalls) {
			settings.setBlacklistReplyCalls(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == blacklistDefaultAction) {
			// The list value must be an integer string, because Integer.parseInt throws
			// NumberFormatException otherwise.
			settings.setBlacklistAction(Integer.parseInt(newValue.toString()));
			settings.save();
			return true;
		} else if (preference == whitelistDefaultAction) {
			settings.setWhitelistAction(Integer.parseInt(newValue.toString()));
			settings.save();
			return true;
		} else if (preference == muteFirstRingToggle) {
			settings.setMuteFirstRing(newValue.equals(true));
			settings.save();
			return true;
		} else if (preference == notifySms) {
			// parseFlags turns the multi-select value into a bit mask; the mask is stored, and the
			// summary is rebuilt from the same mask so it lists the chosen labels.
			int flags = MultiSelectListPreference.parseFlags(newValue.toString());
			settings.setNotifySMS(flags);
			notifySms.setSummary(MultiSelectListPreference.getSelectedLabels(flags,
					notifySms.getEntries(), notifySms.getEntryValues()));
			settings.save();
			return true;
		} else if (preference == notifyCall) {
			int flags = MultiSelectListPreference.parseFlags(newValue.toString());
			settings.setNotifyCall(flags);
			notifyCall.setSummary(MultiSelectListPreference.getSelectedLabels(flags,
					notifyCall.getEntries(), notifyCall.getEntryValues()));
			settings.save();
			return true;
		} else if (preference == autoOn) {
			settings.setScheduleOnEnabled(newValue.equals(true));
			settings.save();
			// The enabled flag is read back after saving, so turning the option off still calls
			// AlarmReceiver, with enabled false.
			scheduleAutoOn(settings.isScheduleOnEnabled());
			return true;
		} else if (preference == autoOff) {
			settings.setScheduleOffEnabled(newValue.equals(true));
			settings.save();
			scheduleAutoOff(settings.isScheduleOffEnabled());
			return true;
		}
		return false;
	}

	/**
	 * Export and import both use the fixed path blacklist/blacklist.db under the external storage
	 * root. Export deletes any old file there before starting the task, so a failed export leaves
	 * no earlier copy. Import starts only when the storage is readable and that file exists.
	 * Returns false for any other preference, or after printing a caught exception.
	 */
	public boolean onPreferenceClick(Preference preference) {
		boolean result = true;
		File sdcard = Environment.getExternalStorageDirectory();
		File db = new File(sdcard, "/blacklist/blacklist.db");
		if (preference == exportPreference) {
			try {
				if (sdcard.canWrite()) {
					if (db.exists()) {
						db.delete();
					}
					File path = new File(sdcard, "/blacklist/");
					// mkdirs returns false when the folder already exists; the result is ignored
					// and the export starts either way.
					path.mkdirs();
					BlacklistTransferTask task = new BlacklistTransferTask(this, true);
					task.execute();
				} else {
					// Notify the user that we cannot write to sd card
					showDialog(dialogCannotWriteSd);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else if (preference == importPreference) {
			try {
				if (sdcard.canRead()) {
					if (db.exists()) {
						BlacklistTransferTask task = new BlacklistTransferTask(this, false);
						task.execute();
					} else {
						showDialog(dialogNoDbFile);
					}
				} else {
					// Unreadable storage gets the same missing-file warning as an absent file.
					showDialog(dialogNoDbFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Runs on every return to the screen, so it reloads settings and overwrites the widgets with
	 * the stored values. It also calls setServiceEnabled with the saved master state, which starts
	 * or stops the service and writes the same flag back each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		settings.load();
		SharedPreferences sp = getSharedPreferences("Blacklist", MODE_PRIVATE);
		boolean enable = sp.getBoolean("enable", false);
		blacklistToggle.setChecked(enable);
		setServiceEnabled(blacklistToggle.isChecked());
		showNotification.setChecked(settings.isNotifyIcon());
		removeCallHistoryToggle.setChecked(settings.isRemoveCallHistory());
		blockUnknownToggle.setChecked(settings.isBlockUnknownCall());
		blockContactsToggle.setChecked(settings.isBlockContacts());
		contactsWhitelistToggle.setChecked(settings.isAllowContacts());
		whitelistDefaultAction.setValue(String.valueOf(settings.getWhitelistAction()));
		blacklistDefaultAction.setValue(String.valueOf(settings.getBlacklistAction()));
		passwordToggle.setChecked(settings.isProtection());
		callConfirmToggle.setChecked(settings.isCallConfirm());
		blacklistReplySms.setChecked(settings.isBlacklistReplySMS());
		blacklistReplyCalls.setChecked(settings.isBlacklistReplyCalls());
		whitelistBlockSms.setChecked(settings.isWhitelistBlockSMS());
		blacklistBlockSms.setChecked(settings.isBlacklistBlockSMS());
		// Rebuilds the comma-separated value string from the bit mask; each set flag appends its
		// code and a comma. With REJECT and SILENCE set this gives "1,4,", and with no flags it
		// gives an empty string.
		String notifySmsValue = "";
		if ((settings.getNotifySMS() & BlacklistSettings.ACTION_REJECT) > 0)
			notifySmsValue += "1,";
		if ((settings.getNotifySMS() & BlacklistSettings.ACTION_HANGUP) > 0)
			notifySmsValue += "2,";
		if ((settings.getNotifySMS() & BlacklistSettings.ACTION_SILENCE) > 0)
			notifySmsValue += "4,";
		notifySms.setValue(notifySmsValue);
		notifySms.setSummary(MultiSelectListPreference.getSelectedLabels(settings.getNotifySMS(),
				notifySms.getEntries(), notifySms.getEntryValues()));
		String notifyCallValue = "";
		if ((settings.getNotifyCall() & BlacklistSettings.ACTION_REJECT) > 0)
			notifyCallValue += "1,";
		if ((settings.getNotifyCall() & BlacklistSettings.ACTION_HANGUP) > 0)
			notifyCallValue += "2,";
		if ((settings.getNotifyCall() & BlacklistSettings.ACTION_SILENCE) > 0)
			notifyCallValue += "4,";
		notifyCall.setValue(notifyCallValue);
		notifyCall.setSummary(MultiSelectListPreference.getSelectedLabels(settings.getNotifyCall(),
				notifyCall.getEntries(), notifyCall.getEntryValues()));
		autostart.setChecked(settings.isAutoStart());
		muteFirstRingToggle.setChecked(settings.isMuteFirstRing());
		String password = settings.getPassword();
		// A null or empty stored PIN is replaced by the default and saved; the password widget
		// itself is not filled here.
		if (password == null || password.length() <= 0) {
			// Default password to 0000
			settings.setPassword("0000");
			settings.save();
		}
		blockKeyword.setChecked(settings.isBlockKeyword());
		String keyword = settings.getKeyword();
		// A null stored keyword is saved as an empty string; the widget below gets the value read
		// before that.
		if (keyword == null) {
			settings.setKeyword("");
			settings.save();
		}
		keywordPreference.setText(keyword);
		autoOn.setChecked(settings.isScheduleOnEnabled());
		autoOff.setChecked(settings.isScheduleOffEnabled());
		// Summaries show the stored times zero-padded, in the same format onTimeSet uses.
		autoOnTime.setSummary(String.format("%02d:%02d", settings.getScheduleOnHour(),
				settings.getScheduleOnMins()));
		autoOffTime.setSummary(String.format("%02d:%02d", settings.getScheduleOffHour(),
				settings.getScheduleOffMins()));
	}

	/**
	 * Passes true as the third argument for the switch-on alarm, while scheduleAutoOff passes
	 * false with the off time. Both read the hour and minute from settings, so callers must store
	 * a new time first.
	 */
	private void scheduleAutoOn(boolean enabled) {
		AlarmReceiver.scheduleAlarm(this, enabled, true, settings.getScheduleOnHour(),
				settings.getScheduleOnMins());
	}

	private void scheduleAutoOff(boolean enabled) {
		AlarmReceiver.scheduleAlarm(this, enabled, false, settings.getScheduleOffHour(),
				settings.getScheduleOffMins());
	}
}
