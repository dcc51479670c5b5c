/*
 * Sends system broadcasts to the app's receivers and checks their effects: a boot broadcast either
 * starts the blocking service or re-arms the daily schedule alarm, and an outgoing call is held
 * for confirmation and let through when its dialog redials it. Results are read from the shadow
 * context, the shadow alarm manager and the result data of ordered broadcasts.
 */
package vc.software.blacklistlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import vc.software.blacklistlib.ui.CallConfirmDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vc.software.blacklistlib.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	@Before
	public void phone() {
		PhoneStandIn.register();
		PhoneStandIn.addContact(context(), "Ann", "5550100");
	}

	/**
	 * The "enable" flag in the "Blacklist" preferences file, false when absent.
	 */
	private static boolean enabled() {
		return context().getSharedPreferences("Blacklist", Context.MODE_PRIVATE).getBoolean("enable", false);
	}

	@Test
	public void bootStartsTheServiceWithAutostartOrElseRearmsTheSchedule() {
		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setScheduleOnEnabled(true);
		settings.setScheduleOn(7, 30);
		settings.save();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

		// With a schedule but no autostart, boot must not start the service but set one alarm,
		// repeating daily at 7:30 local time, that fires the ON_ALARM action.
		context().sendBroadcast(boot);
		idle();
		assertNull(shadowOf(context()).getNextStartedService());
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertEquals("vc.software.blacklistlib.ON_ALARM",
				shadowOf(alarms.get(0).operation).getSavedIntent().getAction());

		// With autostart on, the same boot starts the service and stores the enable flag as true.
		settings.setAutoStart(true);
		settings.save();
		context().sendBroadcast(boot);
		idle();
		assertEquals(BlacklistService.class.getName(),
				shadowOf(context()).getNextStartedService().getComponent().getClassName());
		assertTrue(enabled());
	}

	/** Sends an outgoing call through the receivers, and returns the number that the call goes on with. */
	private static String dial(String number) {
		final String[] result = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// The result data starts as the number; the final receiver runs after all others and reads
		// what they left, so null means a receiver cancelled the call.
		context().sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		idle();
		return result[0];
	}

	@Test
	public void confirmationHoldsAnOutgoingCallUntilItsDialogRedialsIt() {
		assertEquals("5550100", dial("5550100"));

		BlacklistSettings settings = new BlacklistSettings(context());
		settings.setCallConfirm(true);
		settings.save();
		// With confirmation on, the call is cancelled and the confirmation dialog is opened
		// instead.
		assertNull(dial("5550100"));
		Intent opened = shadowOf(context()).getNextStartedActivity();
		assertEquals(CallConfirmDialog.class.getName(), opened.getComponent().getClassName());

		CallConfirmDialog dialog = Robolectric.buildActivity(CallConfirmDialog.class, opened).setup().get();
		// The dialog shows the contact name found for the number in the phone providers.
		assertEquals("Ann", ((TextView) dialog.findViewById(Ids.name)).getText());
		assertEquals("5550100", ((TextView) dialog.findViewById(Ids.number)).getText());
		dialog.findViewById(Ids.ok).performClick();
		assertTrue(dialog.isFinishing());
		Intent redial = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, redial.getAction());

		// The redial passes with its number unchanged, and since the earlier dialog intent was
		// already taken from the queue, null below means no second dialog opened.
		assertEquals("5550100", dial(redial.getData().getSchemeSpecificPart()));
		assertNull(shadowOf(context()).getNextStartedActivity());
	}
}
