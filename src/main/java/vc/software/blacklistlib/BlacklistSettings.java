/*
 * Keeps the app's blocking preferences in memory and mirrors them to the settings data behind
 * DBProvider.settingsUri. The constructor calls load, so a new instance starts from the stored
 * values. Setters change only fields, and nothing is written back until save runs, which sends
 * every field in one update. Booleans are stored as 1 or 0 and read back as true for any value
 * above zero. The action constants are distinct bits (1, 2, 4), with 0 meaning no action.
 */
package vc.software.blacklistlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class BlacklistSettings {
	/**
	 * The nonzero actions are powers of two and so can be combined as bit flags; the action
	 * setters store any int without checking it against these constants.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_REJECT = 1;
	public static final int ACTION_HANGUP = 2;
	public static final int ACTION_SILENCE = 4;
	
	/**
	 * These initial values apply only when the settings query returns no row; when a row exists,
	 * load overwrites every one of these fields. Both list actions default to ACTION_REJECT.
	 */
	private int blacklistAction = ACTION_REJECT;
	private int whitelistAction = ACTION_REJECT;
	private boolean blockUnknownCall = false;
	private boolean blockContacts = false;
	private boolean allowContacts = false;
	private boolean removeCallHistory = false;
	private boolean notifyIcon = false;
	private boolean callConfirm = false;
	private boolean removeSMS = false;
	private int notifySMS = ACTION_NONE;
	private int notifyCall = ACTION_NONE;
	private boolean protection = false;
	/**
	 * Unlike keyword, a null stored password is kept as null by load.
	 */
	private String password = "";
	private boolean autoStart = false;
	private boolean muteFirstRing = false;
	private boolean blockKeyword = false;
	private String keyword = "";
	private boolean blacklistBlockSMS = true;
	private boolean whitelistBlockSMS = true;
	private boolean blacklistReplyCalls = true;
	private boolean blacklistReplySMS = true;
	private boolean whitelistReplyCalls = true;
	private boolean whitelistReplySMS = true;
	private boolean scheduleOn = false;
	private boolean scheduleOff = false;
	/**
	 * The scheduleOn time defaults to 07:00 and the scheduleOff time to 22:00, each kept as a
	 * separate hour and minute.
	 */
	private int scheduleOnHour = 7;
	private int scheduleOnMins = 0;
	private int scheduleOffHour = 22;
	private int scheduleOffMins = 0;
	/**
	 * Supplies the ContentResolver used by load and save.
	 */
	private Context context;
	
	/**
	 * Construction runs a provider query through load, so each new instance reads the values most
	 * recently saved.
	 */
	public BlacklistSettings(Context context){
		this.context = context;
		this.load();
	}
	
	 public boolean isBlockUnknownCall() {
		return blockUnknownCall;
	}

	public void setBlockUnknownCall(boolean blockUnknownCall) {
		this.blockUnknownCall = blockUnknownCall;
	}

	public boolean isBlockContacts() {
		return blockContacts;
	}

	public void setBlockContacts(boolean blockContacts) {
		this.blockContacts = blockContacts;
	}

	public boolean isAllowContacts() {
		return allowContacts;
	}

	public void setAllowContacts(boolean allowContacts) {
		this.allowContacts = allowContacts;
	}

	public boolean isRemoveCallHistory() {
		return removeCallHistory;
	}

	public void setRemoveCallHistory(boolean removeCallHistory) {
		this.removeCallHistory = removeCallHistory;
	}

	public boolean isNotifyIcon() {
		return notifyIcon;
	}

	public void setNotifyIcon(boolean notifyIcon) {
		this.notifyIcon = notifyIcon;
	}

	public boolean isCallConfirm() {
		return callConfirm;
	}

	public void setCallConfirm(boolean callConfirm) {
		this.callConfirm = callConfirm;
	}

	public boolean isProtection() {
		return protection;
	}

	public void setProtection(boolean protection) {
		this.protection = protection;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public boolean isMuteFirstRing() {
		return muteFirstRing;
	}

	public void setMuteFirstRing(boolean muteFirstRing) {
		this.muteFirstRing = muteFirstRing;
	}

	public boolean isBlockKeyword() {
		return blockKeyword;
	}

	public void setBlockKeyword(boolean blockKeyword) {
		this.blockKeyword = blockKeyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		// A null keyword is stored as "", and load does the same, so getKeyword never returns
		// null.
		if(keyword == null)
			keyword = "";
		this.keyword = keyword;
	}

	public int getBlacklistAction() {
		return blacklistAction;
	}

	public void setBlacklistAction(int blacklistAction) {
		this.blacklistAction = blacklistAction;
	}

	public int getWhitelistAction() {
		return whitelistAction;
	}

	public void setWhitelistAction(int whitelistAction) {
		this.whitelistAction = whitelistAction;
	}

	public int getNotifySMS() {
		return notifySMS;
	}

	public void setNotifySMS(int notifySMS) {
		this.notifySMS = notifySMS;
	}

	public int getNotifyCall() {
		return notifyCall;
	}

	public void setNotifyCall(int notifyCall) {
		this.notifyCall = notifyCall;
	}

	public boolean isBlacklistBlockSMS() {
		return blacklistBlockSMS;
	}

	public void setBlacklistBlockSMS(boolean blacklistBlockSMS) {
		this.blacklistBlockSMS = blacklistBlockSMS;
	}

	public boolean isWhitelistBlockSMS() {
		return whitelistBlockSMS;
	}

	public void setWhitelistBlockSMS(boolean whitelistBlockSMS) {
		this.whitelistBlockSMS = whitelistBlockSMS;
	}

	public boolean isScheduleOnEnabled() {
		return scheduleOn;
	}

	/**
	 * The enabled flags and the times are separate fields: setScheduleOnEnabled changes only the
	 * flag, and setScheduleOn changes only the hour and minute.
	 */
	public void setScheduleOnEnabled(boolean scheduleOn) {
		this.scheduleOn = scheduleOn;
	}

	public boolean isScheduleOffEnabled() {
		return scheduleOff;
	}

	public void setScheduleOffEnabled(boolean scheduleOff) {
		this.scheduleOff = scheduleOff;
	}

	/**
	 * No range check is done, so values such as 25 hours or -1 minutes are kept and saved as
	 * given.
	 */
	public void setScheduleOn(int hours, int mins){
		scheduleOnHour = hours;
		scheduleOnMins = mins;
	}
	
	public void setScheduleOff(int hours, int mins){
		scheduleOffHour = hours;
		scheduleOffMins = mins;
	}
	
	/**
	 * Writes all stored columns in one ContentValues and passes a null selection and null
	 * arguments, so the update applies to whatever rows the provider matches without a filter.
	 */
	public void save(){
		ContentValues cv = new ContentValues();
		cv.put("blacklistAction", blacklistAction);
		cv.put("whitelistAction", whitelistAction);
		// Each boolean goes in as 1 or 0; load reads it back with "> 0", so true becomes 1 and
		// then true again.
		cv.put("blockUnknownCall", blockUnknownCall?1:0);
		cv.put("blockContacts", blockContacts?1:0);
		cv.put("allowContacts", allowContacts?1:0);
		// The key is "removeCallhistory" with a lowercase h, the same key load reads; changing one
		// without the other breaks the round trip for this setting.
		cv.put("removeCallhistory", removeCallHistory?1:0);
		cv.put("removeSMS", removeSMS?1:0);
		cv.put("protection", protection?1:0);
		cv.put("password", password);
		cv.put("notifySMS", notifySMS);
		cv.put("notifyIcon", notifyIcon?1:0);
		cv.put("callConfirm", callConfirm?1:0);
		cv.put("notifyCall", notifyCall);
		cv.put("autoStart", autoStart?1:0);
		cv.put("muteFirstRing", muteFirstRing?1:0);
		cv.put("blockKeyword", blockKeyword?1:0);
		cv.put("keyword", keyword);
		cv.put("blacklistBlockSMS", blacklistBlockSMS?1:0);
		cv.put("whitelistBlockSMS", whitelistBlockSMS?1:0);
		cv.put("blacklistReplyCalls", blacklistReplyCalls?1:0);
		cv.put("blacklistReplySMS", blacklistReplySMS?1:0);
		cv.put("whitelistReplyCalls", whitelistReplyCalls?1:0);
		cv.put("whitelistReplySMS", whitelistReplySMS?1:0);
		cv.put("scheduleOn", scheduleOn?1:0);
		cv.put("scheduleOff", scheduleOff?1:0);
		cv.put("scheduleOnHour", scheduleOnHour);
		cv.put("scheduleOnMins", scheduleOnMins);
		cv.put("scheduleOffHour", scheduleOffHour);
		cv.put("scheduleOffMins", scheduleOffMins);
		// The returned row count is not checked, so an update that changes nothing passes
		// silently.
		context.getContentResolver().update(DBProvider.settingsUri, cv, null, null);
	}
	
	/**
	 * Only the first row of the result is used. If the result is empty, every field keeps its
	 * current value, which is the default on first construction.
	 */
	public void load(){
		Cursor c = context.getContentResolver().query(DBProvider.settingsUri, null, null, null, null);
		if(c.moveToFirst()){
			// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
			// row without one of these columns stops load partway, with the earlier fields already
			// overwritten.
			this.blacklistAction = c.getInt(c.getColumnIndexOrThrow("blacklistAction"));
			this.whitelistAction = c.getInt(c.getColumnIndexOrThrow("whitelistAction"));
			// Any stored value above zero counts as true, and 0 or a negative value counts as
			// false.
			this.blockUnknownCall = c.getInt(c.getColumnIndexOrThrow("blockUnknownCall")) > 0;
			this.blockContacts = c.getInt(c.getColumnIndexOrThrow("blockContacts")) > 0;
			this.allowContacts = c.getInt(c.getColumnIndexOrThrow("allowContacts")) > 0;
			this.removeCallHistory = c.getInt(c.getColumnIndexOrThrow("removeCallhistory")) > 0;
			this.removeSMS = c.getInt(c.getColumnIndexOrThrow("removeSMS")) > 0;
			this.protection = c.getInt(c.getColumnIndexOrThrow("protection")) > 0;
			this.password = c.getString(c.getColumnIndexOrThrow("password"));
			this.notifySMS = c.getInt(c.getColumnIndexOrThrow("notifySMS"));
			this.notifyCall = c.getInt(c.getColumnIndexOrThrow("notifyCall")); 
			this.notifyIcon = c.getInt(c.getColumnIndexOrThrow("notifyIcon")) > 0;
			this.callConfirm = c.getInt(c.getColumnIndexOrThrow("callConfirm")) > 0;
			this.muteFirstRing = c.getInt(c.getColumnIndexOrThrow("muteFirstRing")) > 0;
			this.autoStart = c.getInt(c.getColumnIndexOrThrow("autoStart")) > 0;
			this.blockKeyword = c.getInt(c.getColumnIndexOrThrow("blockKeyword")) > 0;
			this.keyword = c.getString(c.getColumnIndexOrThrow("keyword"));
			// Turns a null column into "", keeping the same non-null rule as setKeyword.
			if(keyword == null)
			{
				keyword = "";
			}
			this.blacklistBlockSMS = c.getInt(c.getColumnIndexOrThrow("blacklistBlockSMS")) > 0;
			this.whitelistBlockSMS = c.getInt(c.getColumnIndexOrThrow("whitelistBlockSMS")) > 0;
			this.blacklistReplyCalls = c.getInt(c.getColumnIndexOrThrow("blacklistReplyCalls")) > 0;
			this.blacklistReplySMS = c.getInt(c.getColumnIndexOrThrow("blacklistReplySMS")) > 0;
			this.whitelistReplyCalls = c.getInt(c.getColumnIndexOrThrow("whitelistReplyCalls")) > 0;
			this.whitelistReplySMS = c.getInt(c.getColumnIndexOrThrow("whitelistReplySMS")) > 0;
			this.scheduleOn = c.getInt(c.getColumnIndexOrThrow("scheduleOn")) > 0;
			this.scheduleOff = c.getInt(c.getColumnIndexOrThrow("scheduleOff")) > 0;
			this.scheduleOnHour = c.getInt(c.getColumnIndexOrThrow("scheduleOnHour"));
			this.scheduleOnMins = c.getInt(c.getColumnIndexOrThrow("scheduleOnMins"));
			this.scheduleOffHour = c.getInt(c.getColumnIndexOrThrow("scheduleOffHour"));
			this.scheduleOffMins = c.getInt(c.getColumnIndexOrThrow("scheduleOffMins"));
		}
		c.close();
	}

	public boolean isBlacklistReplyCalls() {
		return blacklistReplyCalls;
	}

	public void setBlacklistReplyCalls(boolean blacklistReplyCalls) {
		this.blacklistReplyCalls = blacklistReplyCalls;
	}

	public boolean isBlacklistReplySMS() {
		return blacklistReplySMS;
	}

	public void setBlacklistReplySMS(boolean blacklistReplySMS) {
		this.blacklistReplySMS = blacklistReplySMS;
	}

	public int getScheduleOnHour() {
		return scheduleOnHour;
	}

	public int getScheduleOnMins() {
		return scheduleOnMins;
	}

	public int getScheduleOffHour() {
		return scheduleOffHour;
	}

	public int getScheduleOffMins() {
		return scheduleOffMins;
	}
}
