/*
 * Registers the PhoneProviders content provider under its authorities, writes contacts, calls and
 * texts into it through the content resolver, and builds raw PDUs for incoming texts. register
 * must run before any add method, because their inserts go through the resolver to that provider.
 */
package vc.software.blacklistlib;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.android.internal.telephony.GsmAlphabet;
import com.android.providers.PhoneProviders;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

/**
 * Registers the stand-in for the phone's providers and puts contacts and calls into it.
 */
public final class PhoneStandIn {
	public static void register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = PhoneProviders.AUTHORITIES;
		Robolectric.buildContentProvider(PhoneProviders.class).create(info);
	}

	/**
	 * A contact is two rows: the contact with its display name, then a phone row whose contact_id
	 * is the new contact's id, read from the last segment of the URI the first insert returns.
	 */
	public static void addContact(Context context, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		Uri contact = context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		values.clear();
		values.put("contact_id", Long.parseLong(contact.getLastPathSegment()));
		values.put("data1", number);
		context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
	}

	public static void addCall(Context context, String name, String number, int type, long date) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	public static void addSms(Context context, String address, String body, int type, long date) {
		ContentValues values = new ContentValues();
		values.put(Telephony.Sms.ADDRESS, address);
		values.put(Telephony.Sms.BODY, body);
		values.put(Telephony.Sms.TYPE, type);
		values.put(Telephony.Sms.DATE, date);
		context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
	}

	/** A GSM SMS-DELIVER PDU from sender with the text in the 7-bit alphabet, sent 2026-12-12 10:00 UTC. */
	public static byte[] deliverPdu(String sender, String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// A leading plus is dropped from the digits and shows only in the address type byte chosen
		// below; the length byte counts digits, not bytes, so "+15550123" gives 8.
		String digits = sender.replace("+", "");
		pdu.write(digits.length());
		pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two per byte with the first digit in the low nibble, and an odd count
		// fills the last high nibble with 0xf; "5550100" becomes 0x55, 0x05, 0x01, 0xF0.
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xf;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0x00);
		pdu.write(0x00);
		// Every PDU carries the same fixed timestamp.
		byte[] timestamp = { 0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00 };
		pdu.write(timestamp, 0, timestamp.length);
		byte[] packed = GsmAlphabet.stringToGsm7BitPacked(text);
		pdu.write(packed, 0, packed.length);
		return pdu.toByteArray();
	}
}
