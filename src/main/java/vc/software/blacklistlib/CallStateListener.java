package vc.software.blacklistlib;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final BlacklistService service;

	CallStateListener(BlacklistService service) {
		super();
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		if (state == service.counter)
			return;

		if (state == TelephonyManager.CALL_STATE_RINGING) {
			service.ringing = true;
			service.lastNumber = incomingNumber;
			if (service.lastNumber != null
					&& !BlacklistManager.isPhoneNumber(service.lastNumber))
				service.lastNumber = "";
			service.handleIncomingCall(service.lastNumber);
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (service.counter != TelephonyManager.CALL_STATE_RINGING) {
				service.ringing = false;
				service.onCallIdle(service.lastNumber);
			} else {
				service.onCallRejected(service.lastNumber);
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (service.counter == TelephonyManager.CALL_STATE_RINGING) {
				service.onCallOffhook(service.lastNumber);
			} else if (service.ringing) {
				service.onCallEnded(service.lastNumber);
			} else
				service.onMessageSent(service.lastNumber);
			service.blockMode = 0;
		}

		service.counter = state;
	}
}
