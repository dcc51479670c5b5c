/*
 * Fills these static fields by looking up android.provider.Telephony$Sms by name at run time and
 * reading its public static fields. load must run before any field is read; until then, or if the
 * lookup throws, the fields stay null and 0. A failure is only printed, and fields set before the
 * failing one keep their loaded values.
 */
package vc.software.blacklistlib;

import android.net.Uri;

public class SmsProviderConstants {
	public static Uri CONTENT_URI = null; 
	public static String ADDRESS = null;
	public static String DATE = null;
	public static String THREAD_ID = null;
	public static String READ = null;
	public static String STATUS = null;
	public static String TYPE = null;
	public static String BODY = null;
	public static int MESSAGE_TYPE_INBOX = 0;
	
	public static void load(){
		try{
			Class<?> c = Class.forName("android.provider.Telephony$Sms");
			
			// The object passed to get is ignored because these are static fields.
			CONTENT_URI = (Uri)c.getField("CONTENT_URI").get(c);
			ADDRESS = (String)c.getField("ADDRESS").get(c);
			DATE = (String)c.getField("DATE").get(c);
			THREAD_ID = (String)c.getField("THREAD_ID").get(c);
			READ = (String)c.getField("READ").get(c);
			STATUS = (String)c.getField("STATUS").get(c);
			TYPE = (String)c.getField("TYPE").get(c);
			BODY = (String)c.getField("BODY").get(c);
			MESSAGE_TYPE_INBOX = (Integer)c.getField("MESSAGE_TYPE_INBOX").get(c);
		} catch (Exception e ){
			e.printStackTrace();
		}
	}
}
