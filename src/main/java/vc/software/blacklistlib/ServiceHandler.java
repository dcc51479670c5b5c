/*
 * Runs the follow-up work for blocked events on the looper it is given, away from the code that
 * queues the messages. Message 0 comes from SmsReceiver with the blocked senders under "address":
 * it raises the SMS alert, waits three seconds, then texts each sender its stored reply if
 * blacklist SMS replies are enabled. Message 1 carries a number in obj: it may remove that number
 * from the call log, raises the call alert, logs the call and may text the caller a reply. Each
 * message builds a new BlacklistSettings, so it acts on the values saved most recently.
 */
package vc.software.blacklistlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.SmsManager;

import java.util.ArrayList;

// Handler that receives messages from the thread
public final class ServiceHandler extends Handler {
	final BlacklistService service;

	public ServiceHandler(BlacklistService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			BlacklistSettings settings = new BlacklistSettings(
					service.getApplicationContext());
			service.notifyAlert(settings.getNotifySMS(), false);
			try {
				// The outer catch covers the whole SMS branch, so an interrupted sleep or a
				// missing "address" list ends the work for every sender.
				Thread.sleep(3000);
				Bundle b = msg.getData();
				ArrayList<String> list = b.getStringArrayList("address");
				for (String address : list) {
					// Null addresses are skipped, and with blacklistReplySMS off no sender gets a
					// reply.
					if (address != null && settings.isBlacklistReplySMS()) {
						String replyContent = BlacklistManager
								.findReplyMessageContent(
										service.getApplicationContext(),
										address);
						// No text is sent for an address when findReplyMessageContent returns
						// null.
						if (replyContent != null) {
							// A reply that fails is skipped, so the other senders still get theirs.
							try {
								SmsManager sm = SmsManager.getDefault();
								sm.sendTextMessage(address, null, replyContent,
										null, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1) {
			BlacklistSettings settings = new BlacklistSettings(service);
			String number = (String) msg.obj;
			if (settings.isRemoveCallHistory()) {
				try {
					// The delete runs one second after the message is handled and is followed by
					// clearing the missed-call notification; any failure is only printed.
					Thread.sleep(1000);
					// Removes every call-log row that the selection built for this number matches.
					service.getContentResolver().delete(
							CallLog.Calls.CONTENT_URI,
							BlacklistManager.buildNumberSelection("number",
									number), null);
					service.callController.clearMissedCallNotification();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			service.notifyAlert(settings.getNotifyCall(), true);

			BlacklistManager.addCallLog(service, number,
					System.currentTimeMillis());

			// A null or empty number gets no reply text, even when blacklistReplyCalls is on.
			if (settings.isBlacklistReplyCalls() && number != null
					&& number.length() > 0) {
				String replyContent = BlacklistManager.findCallReplyContent(
						service, number);
				if (replyContent != null) {
					try {
						SmsManager sm = SmsManager.getDefault();
						sm.sendTextMessage(number, null, replyContent, null,
								null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
}
