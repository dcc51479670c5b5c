/*
 * Opens the group list screen in blacklist mode and puts the blacklist hint text above it.
 */
package vc.software.blacklistlib.ui;

import android.os.Bundle;

import vc.software.blacklistlib.StringResourceIds;

public class BlacklistActivity extends BlacklistGroupActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		this.blacklistMode = true;
		
		// The flag is set before super.onCreate, so it already holds true while the parent
		// activity builds the screen; hintView is used only after that call.
		super.onCreate(savedInstanceState);
		
		this.hintView.setText(StringResourceIds.blacklist_hint);
	}
}
