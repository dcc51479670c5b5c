/*
 * Holds one log record, including its context for string lookup and the callback used to delete
 * it. The click listener is created with the entry and reaches back to it to build the popup.
 */
package vc.software.blacklistlib.adapter;

import android.content.Context;
import android.view.View;

import vc.software.blacklistlib.BlacklistCallback;

/**
 * A logged call or message; type 0 means call. Tapping it opens a popup that hands the entry to
 * callback.deleteItem.
 */
public class LogEntry {
	/**
	 * Package-visible so LogItemClickListener can read context and DeleteActionListener can call
	 * callback.
	 */
	Context context;
	BlacklistCallback callback;
	private int id;
	private long time;
	private String name;
	/**
	 * Not set by the constructor; stays null until setMessage.
	 */
	private String message;
	private String number;
	private int type;

	public LogEntry(Context context, int id, String name, String number,
			long time, int type, BlacklistCallback callback) {
		this.context = context;
		this.name = name;
		this.number = number;
		this.type = type;
		this.time = time;
		this.callback = callback;
		this.id=id;
	}

	public int getId(){
		return id;
	}
	
	public void setMessage(String s){
		message=s;
	}
	
	public String getMessage(){
		return message;
	}
	
	public long getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public View.OnClickListener getClickListener() {

		return clickListener;
	}

	/**
	 * Holds only a reference to this entry, so creating it during field initialization is fine.
	 */
	public View.OnClickListener clickListener = new LogItemClickListener(this);
}
