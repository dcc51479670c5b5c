/*
 * Handles the "blacklist.NOTIFICATION_SET" broadcast by passing its boolean "enable" extra, false
 * when absent, to the service's updateNotification along with Drawables.icon and null. Any other
 * action is ignored.
 */
package vc.software.blacklistlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationSetReceiver extends BroadcastReceiver {
	final BlacklistService service;
	NotificationSetReceiver(BlacklistService service)
	{
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String what = intent.getAction();
		if(what.equals("blacklist.NOTIFICATION_SET")){
			boolean set = intent.getBooleanExtra("enable", false);
			service.updateNotification(Drawables.icon, set, null);
		}
	}

}
