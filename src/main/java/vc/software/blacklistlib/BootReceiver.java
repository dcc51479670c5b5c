/*
 * After boot, either starts BlacklistService and sets the "enable" flag when auto-start is on, or
 * re-arms the on and off schedule alarms, since AlarmManager alarms do not survive a reboot.
 */
package vc.software.blacklistlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			BlacklistSettings bs = new BlacklistSettings(context);
			
			if (bs.isAutoStart()) {
				Intent i = new Intent();
				i.setClassName(context, BlacklistService.class.getName());
				context.startService(i);

				SharedPreferences.Editor e = context.getSharedPreferences("Blacklist", Context.MODE_PRIVATE).edit();
				e.putBoolean("enable", true);
				e.commit();
			} else {
				// Each alarm is armed only if its schedule is enabled; a disabled one is cancelled
				// instead.
				AlarmReceiver.scheduleAlarm(context, bs.isScheduleOnEnabled(), true, bs.getScheduleOnHour(), bs.getScheduleOnMins());
				AlarmReceiver.scheduleAlarm(context, bs.isScheduleOffEnabled(), false, bs.getScheduleOffHour(), bs.getScheduleOffMins());
			}
		}
	}

}
