/*
 * Turns telephony call-state changes into calls on BlacklistService, using the service's
 * lastState, lastNumber and ringing fields to carry context between callbacks. RINGING hands the
 * number to handleIncomingCall. OFFHOOK counts as an answered call when it follows RINGING and as
 * an outgoing call otherwise. IDLE counts as missed, ended or outgoing-ended, depending on the
 * states before it.
 */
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

		// A repeated report of the same state is ignored, so each transition is handled once.
		if (state == service.lastState)
			return;

		if (state == TelephonyManager.CALL_STATE_RINGING) {
			service.ringing = true;
			service.lastNumber = incomingNumber;
			// A caller id that isPhoneNumber rejects becomes "", while a null id stays null.
			if (service.lastNumber != null
					&& !BlacklistManager.isPhoneNumber(service.lastNumber))
				service.lastNumber = "";
			service.handleIncomingCall(service.lastNumber);
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			// Going off hook without a ring first means the call was placed, so ringing is cleared
			// and the later IDLE branch picks onOutgoingCallEnded.
			if (service.lastState != TelephonyManager.CALL_STATE_RINGING) {
				service.ringing = false;
				service.onOutgoingCall(service.lastNumber);
			} else {
				service.onCallAnswered(service.lastNumber);
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			// RINGING followed directly by IDLE counts as missed; RINGING, then OFFHOOK, then IDLE
			// reaches onCallEnded because ringing is still true.
			if (service.lastState == TelephonyManager.CALL_STATE_RINGING) {
				service.onCallMissed(service.lastNumber);
			} else if (service.ringing) {
				service.onCallEnded(service.lastNumber);
			} else
				service.onOutgoingCallEnded(service.lastNumber);
			// blockMode returns to 0 whenever the line goes idle, whichever branch ran.
			service.blockMode = 0;
		}

		// Stored last, so the comparisons above always see the previous state.
		service.lastState = state;
	}
}
