/*
 * Finds the main Blacklist class of whichever app package ships this library, and tells the lite
 * package from the full one by its package name.
 */
package vc.software.blacklistlib.util;

import android.content.Context;

public class BlacklistLocator 
{
	public static Class findBlacklistClass()
	{
		Class litebl = null;
		Class fullbl = null;
		
		try
		{
			fullbl = Class.forName("vc.software.blacklistfull.Blacklist");
		}
		catch(Exception e)
		{
			
		}
		
		// The lite class is looked up only when the full one is absent, so the full one wins if
		// both exist; when neither loads, null is returned.
		if(fullbl == null)
		{
			try
			{
				litebl = Class.forName("vc.software.blacklist.Blacklist");
			}
			catch(Exception e)
			{
				
			}
		}
		
		return fullbl != null ? fullbl : litebl;
	}
	
	public static boolean isLiteVersion(Context ctx)
	{
		return !ctx.getPackageName().equals("vc.software.blacklistfull");
	}
}
