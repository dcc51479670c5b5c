package vc.software.blacklistlib;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.android.providers.PhoneProviders;

import org.robolectric.Robolectric;

/**
 * Registers the stand-in for the phone's providers and puts contacts and calls into it.
 */
public final class PhoneStandIn {
	public static void register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = PhoneProviders.AUTHORITIES;
		Robolectric.buildContentProvider(PhoneProviders.class).create(info);
	}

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
}
