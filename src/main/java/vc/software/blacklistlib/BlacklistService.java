/*
 * Watches call state and incoming SMS and applies a block action to numbers that BlacklistManager
 * classifies as blocked. onCreate wires up a phone-state listener, a high-priority SMS receiver, a
 * notification receiver and a HandlerThread whose ServiceHandler gets the numbers of blocked calls
 * after they end. handleIncomingCall stores the chosen action in blockMode, and the answered,
 * missed and ended callbacks read it to end the call, restore the ringer and post the number. The
 * user's ringer mode is saved once in savedRingerMode and restored once. updateNotification moves
 * the service in and out of the foreground.
 */
package vc.software.blacklistlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

import vc.software.blacklistlib.util.BlacklistLocator;
import vc.software.blacklistlib.util.TelephonyService;

public class BlacklistService extends Service {

	// Constants
	private final int blockedNotificationId = 1283;
	/**
	 * Used for startForeground and for notify/cancel, so all three refer to the same status
	 * notification.
	 */
	private final int serviceNotificationId = 1284;
	String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

	// Call/sms blocker
	protected Looper looper;
	protected ServiceHandler handler;
	private TelephonyManager telephonyManager;
	private AudioManager audioManager;
	TelephonyService callController;

	// Notification stuff
	private NotificationManager notificationManager;
	private Notification notification;

	// block mode
	int blockMode = 0;

	// service/call states
	private final int idleState = 0;
	private final int activeState = 1;

	private BroadcastReceiver notificationReceiver = new NotificationSetReceiver(this);
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);
	private PhoneStateListener phoneListener = new CallStateListener(this);

	int lastState = 0;

	boolean ringing = false;
	String lastNumber = "";
	/**
	 * -1 means nothing is saved. The first silencing stores the user's ringer mode, later
	 * silencing keeps that value, and a restore puts it back and resets it to -1.
	 */
	private Integer savedRingerMode = -1;

	// picks one of the block actions set in the mode bits, at random if several are set
	private int chooseMode(int mode) {
		ArrayList<Integer> list = new ArrayList<Integer>();

		if ((mode & BlacklistSettings.ACTION_HANGUP) > 0) {
			list.add(BlacklistSettings.ACTION_HANGUP);
		}
		if ((mode & BlacklistSettings.ACTION_SILENCE) > 0) {
			list.add(BlacklistSettings.ACTION_SILENCE);
		}
		if ((mode & BlacklistSettings.ACTION_REJECT) > 0) {
			list.add(BlacklistSettings.ACTION_REJECT);
		}

		// handleIncomingCall calls this only with mode > 0. Example: HANGUP|REJECT builds [HANGUP,
		// REJECT], and each action is returned half the time.
		if (list.size() > 1) {
			Random r = new Random();
			return list.get(r.nextInt(list.size()));
		} else {
			return list.get(0);
		}
	}

	/**
	 * The action bits are reused as alert options. With SILENCE set, REJECT means vibrate and
	 * HANGUP means sound on the blocked notice. Example: SILENCE|REJECT shows the notice with
	 * vibration and no sound. A mode of 0 or less does nothing.
	 */
	final void notifyAlert(int mode, boolean isCall) {

		if (mode > 0) {
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

			if ((mode & BlacklistSettings.ACTION_SILENCE) > 0) {
				// if silent mode
				// vibrate when call comes
				// show notice on status panel
				boolean vibrate = (mode & BlacklistSettings.ACTION_REJECT) > 0;
				boolean sound = (mode & BlacklistSettings.ACTION_HANGUP) > 0;
				showBlockedNotice(isCall, vibrate, sound);
			} else {
				// no silent mode, vibrate and/or play the default notification sound
				if (((mode & BlacklistSettings.ACTION_REJECT) > 0) && am.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)) {
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
				}

				if ((mode & BlacklistSettings.ACTION_HANGUP) > 0) {
					Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					MediaPlayer m = new MediaPlayer();

					try {
						m.setDataSource(getApplicationContext(), notificationUri);

						// Sound only plays when the notification stream is not muted; the player is
						// released once it has played, or at once when it plays nothing.
						if (am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
							m.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
							m.prepare();
							m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer player) {
									player.release();
								}
							});
							m.start();
						} else {
							m.release();
						}
					} catch (Exception e) {
						m.release();
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Returns early when asked to clear a notification that was never created, or when called
	 * before onCreate has set notificationManager. One Notification object is reused across calls.
	 * An icon of -1 keeps the current icon, and a null intent opens the main activity found by
	 * BlacklistLocator.
	 */
	synchronized void updateNotification(int icon, boolean set, PendingIntent intent) {
		if (!set && notification == null) {
			return;
		}

		if (notificationManager == null) {
			return;
		}

		if (set) {
			if (notification == null) {
				notification = new Notification();
				notification.when = 0;
			}

			if (icon != -1) {
				notification.icon = icon;
			}
			notification.defaults &= ~Notification.DEFAULT_SOUND;
			// Assigning rather than OR-ing leaves FLAG_NO_CLEAR as the only flag, so the user
			// cannot swipe the icon away.
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.tickerText = getString(R.string.app_name);

			if (intent == null) {
				Intent i = new Intent();
				i.setClass(this, BlacklistLocator.findBlacklistClass());
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
			}

			notification.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), getString(R.string.service_running), intent);
		}

		// Backward compatible foreground service
		if (!set) {
			try {
				// getMethod finds public methods, including inherited ones, on the runtime class.
				// If the call fails, the error is printed and the notification is still cancelled
				// or posted below.
				Method m = this.getClass().getMethod("stopForeground", new Class[] { boolean.class });
				m.setAccessible(true);
				m.invoke(this, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method m = this.getClass().getMethod("startForeground", new Class[] { int.class, Notification.class });
				m.setAccessible(true);
				m.invoke(this, serviceNotificationId, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Show or remove the status icon
		if (set) {
			notificationManager.notify(serviceNotificationId, notification);
		} else {
			notificationManager.cancel(serviceNotificationId);
		}

	}

	/**
	 * Every notice shares blockedNotificationId, so a newer notice replaces the previous one.
	 * Lights are always on, and auto-cancel removes the notice when the user taps it.
	 */
	private void showBlockedNotice(boolean isCall, boolean vibrate, boolean sound) {
		Intent notificationIntent = new Intent(this, BlacklistLocator.findBlacklistClass());
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		Notification n = new Notification();

		String text = getString(R.string.call_blocked);
		n.icon = R.drawable.white_phone;

		if (!isCall) {
			n.icon = R.drawable.sms;
			text = getString(R.string.sms_blocked);
		}

		// if silent mode tell user
		n.tickerText = text;

		int defaults = 0;

		defaults |= Notification.DEFAULT_LIGHTS;

		if (vibrate) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}

		if (sound) {
			defaults |= Notification.DEFAULT_SOUND;
		}

		n.defaults = defaults;
		n.flags = Notification.FLAG_AUTO_CANCEL;

		n.setLatestEventInfo(this, getString(R.string.app_name), text, contentIntent);
		notificationManager.notify(blockedNotificationId, n);
	}

	/**
	 * Builds one SmsMessage per PDU in the "pdus" extra, so a multipart SMS yields several
	 * messages in arrival order.
	 */
	public static final SmsMessage[] parseSmsMessages(Intent intent) {
		Object[] objs = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pdus = new byte[objs.length][];

		for (int i = 0; i < objs.length; i++) {
			pdus[i] = (byte[]) objs[i];
		}

		SmsMessage[] messages = new SmsMessage[pdus.length];

		for (int i = 0; i < pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu(pdus[i]);
		}

		return messages;
	}

	private void restoreRingerMode() {
		// restore ringer mode
		synchronized (savedRingerMode) {
			// A second restore is a no-op because the sentinel is reset after the first.
			if (savedRingerMode != -1) {
				Log.i("Blacklist", "Restore to ringer mode: " + savedRingerMode);
				audioManager.setRingerMode(savedRingerMode);
				savedRingerMode = -1;
			}
		}
	}

	private void postToHandler(String number) {
		// Message 1 carries the number as obj and is handled on the HandlerThread, not on the
		// caller's thread.
		Message msg = handler.obtainMessage(1);
		msg.obj = number;
		msg.sendToTarget();
	}

	private void setSilentRingerMode() {
		synchronized (savedRingerMode) {
			Log.i("Blacklist", "Set silent ringer mode (" + savedRingerMode + ")");
			// Example: mute-first-ring saves NORMAL, then the SILENCE action calls again and the
			// saved value stays NORMAL rather than becoming SILENT.
			if (savedRingerMode == -1) {
				savedRingerMode = audioManager.getRingerMode();
			}
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

	final void handleIncomingCall(String number) {
		// Muting comes before the lookup so the phone stays quiet while the number is checked; if
		// the number is not blocked, the else branch restores the ringer.
		if (new BlacklistSettings(this).isMuteFirstRing()) {
			setSilentRingerMode();
		}

		int mode = BlacklistManager.getBlockType(this, lastNumber, false);
		if (mode > 0) {
			int action = chooseMode(mode);
			blockMode = action;
			// Silence mutes the ringer, reject ends the call, and hang-up picks up the call, by
			// headset simulation or by ending it on HTC devices.
			switch (blockMode) {
			case BlacklistSettings.ACTION_SILENCE:
				setSilentRingerMode();
				break;

			case BlacklistSettings.ACTION_REJECT:
				try {
					callController.endCall();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case BlacklistSettings.ACTION_HANGUP:
				try {

					// On SDK 9 and later, HTC devices end the call and other devices get the
					// simulated headset answer; older devices answer through callController.
					if (android.os.Build.VERSION.SDK_INT >= 9) {
						if (android.os.Build.MANUFACTURER.toLowerCase().contains("htc")) {
							callController.endCall();
						} else {
							simulateAnswerCall();
						}
					} else {
						callController.answerCall();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			blockMode = 0;
			restoreRingerMode();
		}
	}

	final void onOutgoingCall(String number) {
	}

	final void onCallMissed(String number) {
		// When a blocked call stops ringing unanswered, the ringer is restored and the number goes
		// to the handler thread as message 1.
		if (blockMode > 0) {
			restoreRingerMode();
			postToHandler(number);
		}
	}

	final void onCallEnded(String number) {
		if (blockMode > 0) {
			restoreRingerMode();
			postToHandler(number);
		}
	}

	final void onOutgoingCallEnded(String number) {

	}

	/**
	 * For a blocked call that reaches the answered state, for example one picked up by the hang-up
	 * action, the call is ended at once.
	 */
	final void onCallAnswered(String number) {
		if (blockMode > 0) {
			try {
				callController.endCall();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected boolean simulateAnswerCall() {
		// Each of the three ordered broadcasts has its own try, so a failed broadcast does not
		// stop the next one. The method returns true whatever happens.
		try {
			// Pretend a wired headset was plugged in
			Intent headsetPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
			headsetPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			headsetPlugged.putExtra("state", 3);
			headsetPlugged.putExtra("name", "Headset");
			sendOrderedBroadcast(headsetPlugged, null);
		} catch (Exception e) {
		}

		try {
			// Release the headset button to pick up the call
			Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
			buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
			sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
		} catch (Exception e) {
		}

		try {
			// Unplug the headset again
			Intent h = new Intent(Intent.ACTION_HEADSET_PLUG);
			h.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			h.putExtra("state", 0);
			h.putExtra("name", "Headset");
			sendOrderedBroadcast(h, null);
		} catch (Exception e) {
		}

		return true;
	}

	public boolean matchesBlockedPattern(String message) {
		boolean result = false;

		// The input is lowercased and matched by substring against each comma-separated keyword.
		// Keywords are not trimmed, so a space after a comma stays part of the keyword; an empty
		// keyword matches nothing.
		String text = message.toLowerCase();
		BlacklistSettings settings = new BlacklistSettings(this);

		// Keyword blocking off means no match. Example: keywords "win,free" and message "Free
		// offer" give "free offer", which contains "free", so the result is true.
		if (settings.isBlockKeyword()) {
			String keyword = settings.getKeyword().toLowerCase();
			String[] split = keyword.split(",");

			for (int i = 0; i < split.length; i++) {
				if (split[i].length() > 0 && text.contains(split[i])) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		callController = TelephonyService.create(this);

		HandlerThread thread = new HandlerThread("Blacklist");
		thread.start();

		looper = thread.getLooper();
		// getLooper waits until the started thread's looper exists, so the handler is bound to the
		// HandlerThread.
		handler = new ServiceHandler(BlacklistService.this, looper);
		IntentFilter filter = new IntentFilter(smsReceivedAction);
		// A high priority lets this receiver get the ordered SMS_RECEIVED broadcast ahead of
		// receivers with lower priority.
		filter.setPriority(99999);
		registerReceiver(smsReceiver, filter);
		registerReceiver(notificationReceiver, new IntentFilter("blacklist.NOTIFICATION_SET"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// Clears the block state, stops call-state callbacks, unregisters both receivers,
			// leaves the foreground, removes the icon and stops the handler thread.
			blockMode = 0;
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			unregisterReceiver(smsReceiver);
			unregisterReceiver(notificationReceiver);

			updateNotification(R.drawable.icon, false, null);

			if (looper != null) {
				looper.quit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Every startService call resets blockMode and reapplies the notify-icon setting, so
		// starting the service again after changing that setting shows or hides the icon.
		this.blockMode = 0;

		BlacklistSettings bs = new BlacklistSettings(this);
		updateNotification(R.drawable.icon, bs.isNotifyIcon(), null);
	}

}
