/*
 * Shows the group screen in whitelist mode by clearing blacklistMode before the parent's onCreate
 * runs.
 */
package vc.software.blacklistlib.ui;

import android.os.Bundle;

public class WhitelistActivity extends BlacklistGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		blacklistMode = false;
		super.onCreate(savedInstanceState);
	}

}
