/*
 * Intercepts outgoing calls when call confirmation is on: the dialled call is cancelled by setting
 * null result data, and CallConfirmDialog opens with the number. A number with the fixed prefix
 * has the prefix removed and the call goes ahead to the rest.
 */
package vc.software.blacklistlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import vc.software.blacklistlib.ui.CallConfirmDialog;

public class CallConfirmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			Log.i("Blacklist", "New outgoing call received");
			BlacklistSettings bs = new BlacklistSettings(context);

			if (bs.isCallConfirm()) {
				String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				if (number != null) {
					// A number with this prefix goes through without a dialog and is dialled
					// without the prefix.
					if (number.startsWith("12345678901234567890")) {
						setResultData(number.substring("12345678901234567890".length()));
					} else {
						// Null result data cancels the outgoing call.
						setResultData(null);

						Intent i = new Intent();
						i.setClass(context, CallConfirmDialog.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("number", number);
						
						context.startActivity(i);
					}
				}
			}
		}
	}
}
