/*
 * Runs the main screen as a tab host whose four tabs each embed a library activity started by an
 * explicit intent. On creation it loads a banner ad, adds the tabs, opens the password screen when
 * protection is on, and starts BlacklistService if the stored "enable" flag is true. The ad view
 * is paused, resumed and destroyed along with this activity. Any cancelled result from a launched
 * activity finishes this screen.
 */
package vc.software.blacklist;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vc.software.blacklistlib.BlacklistService;
import vc.software.blacklistlib.BlacklistSettings;
import vc.software.blacklistlib.ui.BlacklistActivity;
import vc.software.blacklistlib.ui.LogActivity;
import vc.software.blacklistlib.ui.PasswordActivity;
import vc.software.blacklistlib.ui.PreferencesActivity;
import vc.software.blacklistlib.ui.WhitelistActivity;

public class Blacklist extends TabActivity implements TabHost.OnTabChangeListener {
	private TabHost tabHost;
	/**
	 * Request code for the password screen; onActivityResult does not compare against it.
	 */
	private final int passwordRequestCode = 1;
	// Ads
	private AdView adView = null;

	private void addLogTab() {
		Intent i = new Intent("vc.software.blacklistlib.VIEWLOG");
		i.setClass(this, LogActivity.class);

		// The tab tag "Log" is the tabId that onTabChanged receives, so renaming a tag changes
		// which embedded activity is looked up there.
		tabHost.addTab(tabHost.newTabSpec("Log").setIndicator(getString(R.string.log), getResources().getDrawable(R.drawable.log)).setContent(i));
	}

	private void addBlacklistTab() {
		Intent i = new Intent("vc.software.blacklistlib.BLACKLIST");
		i.setClass(this, BlacklistActivity.class);

		tabHost.addTab(tabHost.newTabSpec("Blacklist").setIndicator(getString(R.string.blacklist), getResources().getDrawable(R.drawable.black_phone)).setContent(i));
	}

	private void addPreferencesTab() {
		Intent i = new Intent("vc.software.blacklistlib.PREFERENCES");
		i.setClass(this, PreferencesActivity.class);

		tabHost.addTab(tabHost.newTabSpec("Preferences").setIndicator(getString(R.string.preferences), getResources().getDrawable(R.drawable.gear)).setContent(i));
	}

	private void addWhitelistTab() {
		Intent i = new Intent("vc.software.blacklistlib.WHITELIST");
		i.setClass(this, WhitelistActivity.class);

		tabHost.addTab(tabHost.newTabSpec("Whitelist").setIndicator(getString(R.string.whitelist), getResources().getDrawable(R.drawable.white_phone)).setContent(i));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Leaving the password screen without success closes the whole app. Every request code is
		// treated this way.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_ad);

		// Ads
		adView = (AdView) findViewById(R.id.ad);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		// Tabs appear in the order added, so Blacklist is the first tab.
		addBlacklistTab();
		addWhitelistTab();
		addLogTab();
		addPreferencesTab();

		// The password screen is launched only after the tabs are built, so it opens on top of
		// them; cancelling it reaches onActivityResult and closes this screen.
		BlacklistSettings settings = new BlacklistSettings(this);
		if (settings.isProtection()) {
			final Intent intent = new Intent().setClass(this, PasswordActivity.class);
			startActivityForResult(intent, passwordRequestCode);
		}

		SharedPreferences p = getSharedPreferences("Blacklist", Context.MODE_PRIVATE);
		// The flag defaults to false when never written; AlarmReceiver and BootReceiver store it
		// in the same "Blacklist" preferences.
		if (p.getBoolean("enable", false)) {
			Intent i = new Intent();
			i.setClassName(this, BlacklistService.class.getName());
			startService(i);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ads
		adView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Ads
		adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Ads
		adView.resume();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Returns null when the tab's activity has not been created yet, hence the check before
		// calling it.
		Activity activity = getLocalActivityManager().getActivity(tabId);
		if (activity != null) {
			// Passing true gives the shown tab's activity a window-focus callback each time the
			// user switches to it.
			activity.onWindowFocusChanged(true);
		}
	}
}
