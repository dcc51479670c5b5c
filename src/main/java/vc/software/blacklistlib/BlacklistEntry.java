/*
 * Holds one blacklist or whitelist record: an id, a display name, a phone number and, for
 * blacklist records, flags for blocking calls and messages plus optional auto-reply texts.
 * fromIntent builds a record from an Intent's extras. It reads the blocking and reply extras only
 * when the record is marked as a blacklist entry, so a whitelist record keeps the field defaults.
 * The setters only store values; nothing here persists or validates them.
 */
package vc.software.blacklistlib;

import android.content.Intent;

public class BlacklistEntry {
	protected int id;
	protected String name;
	
	protected String number;
	/**
	 * Defaults to 1, the same fallback fromIntent uses when the "type" extra is absent.
	 */
	protected int type = 1;
	protected boolean blacklist;
	protected boolean blockCall = false;
	protected boolean blockMessage = false;
	protected boolean autoReply = false;
	protected boolean replyCall = false;
	/**
	 * Starts as "", but setReplyCall and fromIntent store whatever they are given, so this becomes
	 * null when the "reply_call_content" extra is missing.
	 */
	protected String replyCallContent = "";
	protected boolean replyMessage = false;
	protected String replyMessageContent = "";
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBlacklist(boolean blacklist){
		this.blacklist = blacklist;
	}
	
	public void setReplyCall(boolean replyCall, String content){
		this.replyCall = replyCall;
		this.replyCallContent = content;
	}
	
	public void setAutoReply(boolean autoReply){
		this.autoReply = autoReply;
	}
	
	public void setReplyMessage(boolean replyMessage, String content){
		this.replyMessage = replyMessage;
		this.replyMessageContent = content;
	}

	public boolean isReplyCall() {
		return replyCall;
	}
	
	public void setBlockCall(boolean blockCall){
		this.blockCall = blockCall;
	}
	
	public boolean isReplyMessage() {
		return replyMessage;
	}

	public String getReplyMessageContent() {
		return replyMessageContent;
	}

	public void setBlockMessage(boolean blockMessage) {
		this.blockMessage = blockMessage;
	}

	public String getReplyCallContent() {
		return replyCallContent;
	}

	public boolean isBlacklist() {
		return blacklist;
	}

	public boolean isAutoReply() {
		return autoReply;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getId() {
		return id;
	}

	public boolean isBlockCall() {
		return blockCall;
	}

	public boolean isBlockMessage() {
		return blockMessage;
	}

	public BlacklistEntry(int id, String name, String number){
		this.id = id;
		this.name = name;
		this.number = number;
	}
	
	/**
	 * The id comes from the caller, not the Intent; name and number come from the "name" and
	 * "number" extras and are null when those extras are absent.
	 */
	public static BlacklistEntry fromIntent(int id, boolean blacklist, Intent intent){
		String name = intent.getStringExtra("name");
		String number = intent.getStringExtra("number");
		BlacklistEntry e = new BlacklistEntry(id, name, number);
		e.setBlacklist(blacklist);
		// For a whitelist entry the extras below are ignored, leaving blockCall, blockMessage and
		// both reply flags false, both reply texts "", and type at 1.
		if(blacklist){
			boolean blockCalls = intent.getBooleanExtra("block_call", false);
			boolean blockMessages = intent.getBooleanExtra("block_message", false);
			int type = intent.getIntExtra("type", 1);
			boolean replyCall = intent.getBooleanExtra("reply_call", false);
			boolean replyMessage = intent.getBooleanExtra("reply_message", false);
			String replyCallContent = intent.getStringExtra("reply_call_content");
			// The message reply text is read from "reply_sms_content", while its flag uses the key
			// "reply_message".
			String replyMessageContent = intent.getStringExtra("reply_sms_content");
			e.setBlockCall(blockCalls);
			e.setBlockMessage(blockMessages);
			e.setType(type);
			e.setReplyCall(replyCall, replyCallContent);
			e.setReplyMessage(replyMessage, replyMessageContent);
		}
		return e;
	}
	
}
