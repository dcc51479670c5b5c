/*
 * Handles incoming SMS broadcasts for BlacklistService. It joins consecutive parts from the same
 * sender, checks each joined message against the blacklist and the service's blocked patterns, and
 * logs the ones that match. If any match, it aborts the broadcast and hands the matched senders to
 * the service handler as message 0, which raises alerts and sends replies. Broadcasts with other
 * actions are ignored.
 */
package vc.software.blacklistlib;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.ArrayList;

class SmsReceiver extends BroadcastReceiver {
	final BlacklistService service;
	SmsReceiver(BlacklistService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (!action.equals(service.smsReceivedAction))
			return;
		
		SmsMessage[] msgs = BlacklistService.parseSmsMessages(intent);

		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < msgs.length; i++) {
			String number = msgs[i].getOriginatingAddress();
			// Sender ids containing "PRIVATE" or "Restricted" are treated like a missing sender
			// and checked as "".
			if (number != null
					&& (number.contains("PRIVATE") || number
							.contains("Restricted")))
				number = "";
			if (number == null)
				number = "";
			String content = msgs[i].getMessageBody();
			// The parts of a long text come in a row from the same sender and make one message.
			while (i + 1 < msgs.length && TextUtils.equals(msgs[i].getOriginatingAddress(), msgs[i + 1].getOriginatingAddress()))
				content += msgs[++i].getMessageBody();

			// A message counts as blocked when getBlockType returns above 0 for the sender or when
			// its joined body matches a blocked pattern.
			if (number != null
					&& (BlacklistManager.getBlockType(service, number,
							true) > 0 || service
							.matchesBlockedPattern(content))) {
				// The timestamp comes from the last part joined, since i has already moved past
				// the earlier parts.
				long time = msgs[i].getTimestampMillis();
				list.add(number);
				BlacklistManager.addMessageLog(service, number, content,
						time);
			}
		}

		// The steps below run only when at least one message was blocked.
		if (list.size() > 0) {
			ActivityManager am = (ActivityManager) service
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage("com.android.mms");
			am.restartPackage("com.htc.sense.mms");
			am.restartPackage("com.google.android.talk");
			// abortBroadcast works only on an ordered broadcast, where it keeps receivers of lower
			// priority from getting this SMS.
			abortBroadcast();
			// The handler reads this list back under the same "address" key.
			Message msg = service.handler.obtainMessage(0);
			Bundle data = msg.getData();
			data.putStringArrayList("address", list);
			msg.sendToTarget();
		}

	}
}
