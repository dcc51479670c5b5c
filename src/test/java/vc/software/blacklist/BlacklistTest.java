/*
 * Checks the main tabbed screen and the PIN screen under Robolectric: which four tabs appear and
 * what they open, whether the blocking service starts from the saved "enable" flag, how the
 * protection setting sends the app through the password screen first, and which keypad input the
 * password screen accepts. Robolectric gives each test a fresh application, so preferences and
 * settings written in one test do not reach another.
 */
package vc.software.blacklist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

import vc.software.blacklistlib.BlacklistService;
import vc.software.blacklistlib.BlacklistSettings;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.ui.BlacklistActivity;
import vc.software.blacklistlib.ui.LogActivity;
import vc.software.blacklistlib.ui.PasswordActivity;
import vc.software.blacklistlib.ui.PreferencesActivity;
import vc.software.blacklistlib.ui.WhitelistActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Looks the tab up by tag and checks its label, that it has an icon, and the full class name
	 * of the activity its content intent targets.
	 */
	private void assertTab(TabHost host, String tag, String label, Class<?> screen) {
		ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(host).getSpecByTag(tag));
		assertEquals(label, spec.getIndicatorLabel());
		assertNotNull(spec.getIndicatorIcon());
		assertEquals(screen.getName(), spec.getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void startShowsTheFourTabsAndLeavesAStoppedServiceAlone() {
		Blacklist activity = Robolectric.setupActivity(Blacklist.class);

		TabHost host = activity.getTabHost();
		assertTab(host, "Blacklist", "Blacklist", BlacklistActivity.class);
		assertTab(host, "Whitelist", "Whitelist", WhitelistActivity.class);
		assertTab(host, "Log", "Log", LogActivity.class);
		assertTab(host, "Preferences", "Preferences", PreferencesActivity.class);
		assertEquals("Blacklist", shadowOf(host).getCurrentTabSpec().getTag());
		assertNotNull(activity.findViewById(R.id.ad));

		// No "enable" flag is stored yet, so starting the screen must neither start the service
		// nor open any other activity, such as the password screen.
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startRunsTheServiceWhenItWasLeftEnabled() {
		// The flag goes into the "Blacklist" preferences file before the activity is created,
		// because it is read while the screen starts.
		app.getSharedPreferences("Blacklist", Context.MODE_PRIVATE).edit().putBoolean("enable", true).commit();

		Robolectric.setupActivity(Blacklist.class);

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BlacklistService.class.getName(), started.getComponent().getClassName());
	}

	/**
	 * Settings are saved before setup so that the activity sees protection on as it is created.
	 */
	private Blacklist startProtected() {
		BlacklistSettings settings = new BlacklistSettings(app);
		settings.setProtection(true);
		settings.save();
		return Robolectric.setupActivity(Blacklist.class);
	}

	@Test
	public void protectionOpensThePasswordScreenFirstAndItsCancelClosesTheApp() {
		Blacklist activity = startProtected();

		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PasswordActivity.class.getName(), request.intent.getComponent().getClassName());

		// The same request is answered twice: an OK result keeps the app open, and only a
		// cancelled result finishes it.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Clicks each view id in the given order, like tapping keys on the keypad.
	 */
	private void press(Activity activity, int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}

	@Test
	public void passwordScreenAcceptsOnlyTheStoredPin() {
		PasswordActivity activity = Robolectric.setupActivity(PasswordActivity.class);
		EditText field = (EditText) activity.findViewById(Ids.password);

		// Two digits followed by OK are refused: the field keeps "12" and the screen stays open.
		press(activity, Ids.num1, Ids.num2, Ids.ok);
		assertEquals("12", field.getText().toString());
		assertFalse(activity.isFinishing());

		// Three deletes on a two-character field leave it empty without failing; with no PIN
		// saved, 0000 is accepted, and OK then finishes the screen with RESULT_OK.
		press(activity, Ids.del, Ids.del, Ids.del, Ids.num0, Ids.num0, Ids.num0, Ids.num0);
		assertEquals("0000", field.getText().toString());
		press(activity, Ids.ok);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
