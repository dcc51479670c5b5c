/*
 * Keeps a daily on alarm and a daily off alarm and, when either fires, starts or stops
 * BlacklistService. It also records the result in the "enable" flag read by Blacklist.
 * scheduleAlarm computes the next occurrence of the given time, cancels the previous alarm of the
 * same kind, and re-arms it only when enabled. onReceive holds a partial wake lock while it does
 * this work.
 */
package vc.software.blacklistlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Example: now 14:30 with hour 9, minute 0 gives today 09:00, which is not after now, so the
	 * first alarm is tomorrow 09:00 and then repeats every day.
	 */
	public static void scheduleAlarm(Context context, boolean enabled, boolean onAlarm, int hour, int minute) {
		Calendar date = Calendar.getInstance();
		Calendar today = (Calendar) date.clone();

		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, minute);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		if (date.compareTo(today) <= 0) {
			date.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent sender;
		// Request code 1 with the ON action and 2 with the OFF action keep the two alarms
		// distinct, so cancelling one never removes the other.
		if (onAlarm) {
			intent.setAction("vc.software.blacklistlib.ON_ALARM");
			sender = PendingIntent.getBroadcast(context, 1, intent, 0);
		} else {
			intent.setAction("vc.software.blacklistlib.OFF_ALARM");
			sender = PendingIntent.getBroadcast(context, 2, intent, 0);
		}

		AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first means enabled=false turns the alarm off, and a repeated call replaces
		// the alarm rather than adding a second one.
		amgr.cancel(sender);

		if (enabled) {
			amgr.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Blacklist");
		// Keeps the CPU awake until the service start or stop and the preference commit are done.
		lock.acquire();

		Intent i = new Intent();
		i.setClassName(context, BlacklistService.class.getName());

		if (intent.getAction().equals("vc.software.blacklistlib.ON_ALARM")) {
			context.startService(i);

			SharedPreferences.Editor e = context.getSharedPreferences("Blacklist", Context.MODE_PRIVATE).edit();
			e.putBoolean("enable", true);
			e.commit();
		} else if (intent.getAction().equals("vc.software.blacklistlib.OFF_ALARM")) {
			context.stopService(i);

			SharedPreferences.Editor e = context.getSharedPreferences("Blacklist", Context.MODE_PRIVATE).edit();
			e.putBoolean("enable", false);
			e.commit();
		}

		lock.release();
	}
}
