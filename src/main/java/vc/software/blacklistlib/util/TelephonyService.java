/*
 * Wraps the telephony binder object obtained from TelephonyManager and calls its answer, end-call
 * and missed-call methods by name through ReflectiveInvoker. create returns null when the object
 * cannot be fetched, so callers must check for that before use.
 */
package vc.software.blacklistlib.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class TelephonyService extends ReflectiveInvoker 
{
	public TelephonyService(Object target)
	{
		this.setTarget(target);
	}
	
	public static TelephonyService create(Context ctx)
	{
		TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		
		try 
		{
			// The ITelephony binder is hidden, so it is fetched through reflection
			Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
			method.setAccessible(true);
			// setTarget stores this object, so later method lookups search its runtime class.
			Object telService = method.invoke(manager);
			
			if(telService != null)
				return new TelephonyService(telService);
		} 
		catch (Exception e) 
		{
			Log.w("Blacklist", e);
		}
		
		return null;
	}
	
	public void answerCall()
	{
		this.invoke("answerRingingCall");
	}
	
	public boolean endCall()
	{
		// Any reflective failure gives null, which is reported as false, the same as the call
		// itself returning false.
		Boolean ended = (Boolean) this.invoke("endCall");
		return ended != null && ended;
	}
	
	public void clearMissedCallNotification()
	{
		this.invoke("cancelMissedCallsNotification");
	}
}
