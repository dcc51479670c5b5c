/*
 * Drives the running blocking service as a phone would: call states are pushed through the shadow
 * telephony manager, incoming texts arrive as SMS_RECEIVED ordered broadcasts built from PDUs, and
 * each test then reads what the service left behind, namely log rows, the last text sent through
 * SmsManager, notifications, the ringer mode and the call history. Groups, entries and settings
 * are written before the service starts; some tests change settings while it runs and expect the
 * next call to follow them. idleAll drains background work after every call or text, so assertions
 * see its results.
 */
package vc.software.blacklistlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class BlockingTest {
	private ServiceController<BlacklistService> controller;
	private ShadowTelephonyManager phone;

	/**
	 * Every test has the contact Ann at 5550100 and starts with no remembered sent text, so
	 * lastText shows only this test's replies.
	 */
	@Before
	public void phone() {
		PhoneStandIn.register();
		PhoneStandIn.addContact(context(), "Ann", "5550100");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private BlacklistService startService() {
		// The telephony shadow is taken from the service's own context, so the call states below
		// reach the manager the service uses.
		controller = Robolectric.buildService(BlacklistService.class).create().startCommand(0, 1);
		phone = shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE));
		return controller.get();
	}

	/** A call from number rings, then the caller hangs up. */
	private void call(String number) {
		// Ringing with the number, then idle, makes up one whole call.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idleAll();
	}

	private static List<String> log() {
		// Calls are logged with blockType 0 and texts with 1; a null column prints as "null", as
		// in "Ann|5550100|0|null" for a blocked call.
		return rows(DBProvider.logUri, null, "name", "number", "blockType", "message");
	}

	private static ShadowSmsManager.TextSmsParams lastText() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private static Notification notification(int id) {
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/**
	 * The entry's name is its number; a call or text reply is switched on only when its text is
	 * not null.
	 */
	private static void replyEntry(int group, String number, int type, String callReply, String smsReply) {
		BlacklistEntry entry = entry(group, true, number, number, type);
		entry.setReplyCall(callReply != null, callReply);
		entry.setReplyMessage(smsReply != null, smsReply);
		BlacklistManager.insertEntry(context(), entry);
	}

	@Test
	public void blacklistedCallsAreLoggedAlertedAndAnsweredByText() {
		int group = addGroup(true, "Spam", true);
		replyEntry(group, "5550100", 1, "Busy", null);
		// The wildcard entry catches "+15550123" below, which the exact entry does not.
		replyEntry(group, "+1555*", 1, "Later", null);
		BlacklistSettings settings = new BlacklistSettings(context());
		// With silence and reject chosen, the alert with id 1283 is expected to vibrate but make
		// no sound.
		settings.setNotifyCall(BlacklistSettings.ACTION_SILENCE | BlacklistSettings.ACTION_REJECT);
		settings.save();
		startService();

		call("5550100");
		// The log names the contact Ann rather than the entry's name, which is the number.
		assertEquals(Arrays.asList("Ann|5550100|0|null"), log());
		assertEquals("5550100", lastText().getDestinationAddress());
		assertEquals("Busy", lastText().getText());
		Notification alert = notification(1283);
		assertEquals(context().getString(R.string.call_blocked), alert.tickerText.toString());
		assertTrue((alert.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals(0, alert.defaults & Notification.DEFAULT_SOUND);

		call("+15550123");
		assertEquals("+15550123|0", rows(DBProvider.logUri, "_id=2", "number", "blockType").get(0));
		assertEquals("Later", lastText().getText());
	}

	@Test
	public void aSilencedCallMutesTheRingerUntilItEnds() {
		int group = addGroup(true, "Spam", true);
		addEntry(group, true, "Sam", "5550144", BlacklistSettings.ACTION_SILENCE);
		AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		startService();

		// The ringer is checked before the loopers drain, while the call still rings; it must be
		// silent then and back to normal once the call ends.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550144");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idleAll();

		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(1, log().size());
	}

	@Test
	public void whitelistedDisabledAndUnlistedNumbersPassUntilAWhitelistIsOn() {
		// A disabled blacklist group blocks nothing, and while no whitelist group is enabled,
		// numbers on no list pass too.
		int disabled = addGroup(true, "Old", false);
		addEntry(disabled, true, "Old", "5550155", 1);
		int white = addGroup(false, "Family", false);
		addEntry(white, false, "Mum", "5550166", 1);
		startService();

		call("5550155");
		call("5550199");
		assertEquals(Collections.emptyList(), log());

		// Enabling the whitelist group flips the rule: its member passes, and any other number is
		// blocked and logged with its number as name.
		BlacklistManager.setItemEnabled(context(), white, true);
		call("5550166");
		assertEquals(Collections.emptyList(), log());
		call("5550199");
		assertEquals(Arrays.asList("5550199|5550199|0|null"), log());
	}

	@Test
	public void contactAndUnknownNumberSettingsDecide() {
		BlacklistSettings settings = new BlacklistSettings(context());
		// Allowing contacts lets Ann through but blocks 5550177, which belongs to no contact.
		settings.setAllowContacts(true);
		settings.save();
		startService();
		call("5550100");
		call("5550177");
		assertEquals(Arrays.asList("5550177"), rows(DBProvider.logUri, null, "number"));

		settings.setAllowContacts(false);
		// Blocking contacts turns this round: Ann is logged and 5550188 passes, with the new
		// settings taking effect without restarting the service.
		settings.setBlockContacts(true);
		settings.save();
		call("5550100");
		call("5550188");
		settings.setBlockUnknownCall(true);
		settings.save();
		// A call with no number is blocked once blockUnknownCall is on, logged with number "null"
		// and name "Unknown".
		call(null);
		assertEquals(Arrays.asList("5550177", "5550100", "null"), rows(DBProvider.logUri, null, "number"));
		assertEquals("Unknown", rows(DBProvider.logUri, "_id=3", "name").get(0));
	}

	@Test
	public void aBlockedCallCanBeRemovedFromTheCallHistory() {
		int group = addGroup(true, "Spam", true);
		addEntry(group, true, "Sam", "5550144", 1);
		// Of the two history rows written before the call, only the blocked caller's must be gone
		// afterwards.
		PhoneStandIn.addCall(context(), "Sam", "5550144", CallLog.Calls.MISSED_TYPE, 1000);
		PhoneStandIn.addCall(context(), "Ann", "5550100", CallLog.Calls.INCOMING_TYPE, 2000);
		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setRemoveCallHistory(true);
		settings.save();
		startService();

		call("5550144");

		assertEquals(Arrays.asList("5550100"), rows(CallLog.Calls.CONTENT_URI, null, "number"));
	}

	/** Receives the texts that the blocker lets through. */
	private final List<String> delivered = new ArrayList<String>();

	/** A text from sender, one PDU per part. */
	private void text(String sender, String... parts) throws Exception {
		// Each part becomes its own PDU in the "pdus" extra, so a multi-part text reaches the
		// receivers as one broadcast.
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = PhoneStandIn.deliverPdu(sender, parts[i]);
		}
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", pdus);
		// Ordered, so a receiver of higher priority can stop a text before the test's receiver at
		// priority 1 sees it.
		context().sendOrderedBroadcast(intent, null);
		idleAll();
	}

	@Test
	public void textsFromBlacklistedSendersOrWithKeywordsAreDropped() throws Exception {
		int group = addGroup(true, "Spam", true);
		replyEntry(group, "5550100", 1, null, "No texts please");
		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setBlockKeyword(true);
		// The empty keyword between the two commas matches nothing.
		settings.setKeyword("prize,,lottery");
		// With silence and hang-up chosen for texts, the alert with id 1283 is expected to carry
		// sound.
		settings.setNotifySMS(BlacklistSettings.ACTION_SILENCE | BlacklistSettings.ACTION_HANGUP);
		settings.save();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1);
		context().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				delivered.add(BlacklistService.parseSmsMessages(intent)[0].getMessageBody());
			}
		}, filter);
		startService();

		text("5550100", "Hello");
		assertEquals(Arrays.asList("Ann|5550100|1|Hello"), log());
		assertEquals("No texts please", lastText().getText());
		Notification alert = notification(1283);
		assertEquals(context().getString(R.string.sms_blocked), alert.tickerText.toString());
		assertTrue((alert.defaults & Notification.DEFAULT_SOUND) != 0);

		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// "Prize" matches the keyword "prize" despite the capital; the second text holds no
		// keyword and is delivered.
		text("5550199", "You won a Prize");
		text("5550199", "See you at eight");
		assertEquals(Arrays.asList("5550199|1|You won a Prize"), rows(DBProvider.logUri, "_id=2", "number", "blockType", "message"));
		assertEquals(2, log().size());
		// A keyword block sends no reply, since only the sender's entry carries one and the last
		// text was cleared above.
		assertNull(lastText());
		assertEquals(Arrays.asList("See you at eight"), delivered);

		// Both parts are joined into one logged message, and the sender's entry still sends its
		// reply.
		text("5550100", "A long text ", "in two parts");
		assertEquals(Arrays.asList("5550100|A long text in two parts"), rows(DBProvider.logUri, "_id>2", "number", "message"));
		assertEquals("No texts please", lastText().getText());
	}

	@Test
	public void theStatusIconFollowsTheSetting() {
		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setNotifyIcon(true);
		settings.save();
		startService();
		Notification icon = notification(1284);
		assertEquals(Notification.FLAG_NO_CLEAR, icon.flags & Notification.FLAG_NO_CLEAR);
		assertEquals(R.drawable.icon, icon.icon);

		// The NOTIFICATION_SET broadcast with "enable" false removes the icon with id 1284 while
		// the service runs, and true puts it back.
		context().sendBroadcast(new Intent("blacklist.NOTIFICATION_SET").putExtra("enable", false));
		idle();
		assertNull(notification(1284));
		context().sendBroadcast(new Intent("blacklist.NOTIFICATION_SET").putExtra("enable", true));
		idle();
		assertEquals(R.drawable.icon, notification(1284).icon);

		// Destroying the service removes the icon; started again with the setting off, it shows
		// none.
		controller.destroy();
		assertNull(notification(1284));
		settings.setNotifyIcon(false);
		settings.save();
		startService();
		assertNull(notification(1284));
	}
}
