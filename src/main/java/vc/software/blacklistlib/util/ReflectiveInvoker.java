/*
 * Calls public methods by name on a target object through reflection, logging any failure and
 * returning null for it. The target set with setTarget decides which class is searched. Without a
 * target, the class in targetClass is used and methods are invoked with a null receiver, which
 * only works for static methods.
 */
package vc.software.blacklistlib.util;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectiveInvoker 
{
	protected Object target = null;
	protected Class targetClass = null;

	public Object invoke(String method)
	{
		// getMethod treats a null argTypes as an empty list, so this finds the no-argument method
		// of that name.
		return this.invokeMethod(method, null);
	}
	
	public Object invokeMethod(String method, Class[] argTypes, Object... args)
	{
		Class cls = this.getTargetClass();
		
		try 
		{
			Method toCall = cls.getMethod(method, argTypes);
			toCall.setAccessible(true);
			
			// Non-void results come back boxed, such as a Boolean for a boolean method; void
			// methods fall through to the null return below.
			if(!toCall.getReturnType().equals(void.class))
			{
				return toCall.invoke(target, args);
			}
			else
			{
				toCall.invoke(target, args);
			}
		} 
		catch (Exception e) 
		{
			// A missing method, an access error or an exception thrown by the called method all
			// end here and yield null, the same as a void call.
			Log.w("Blacklist", e);
		}
		
		return null;
	}
	
	public void setTarget(Object target)
	{
		this.target = target;
	}
	
	protected Class getTargetClass()
	{
		if(target != null)
			return target.getClass();
		
		return this.targetClass;
	}
}
