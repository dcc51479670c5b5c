package vc.software.blacklistlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import vc.software.blacklist.Blacklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs screens the way the app joins them: tabs from their content intents, started activities
 * from the intents that their callers sent, and results handed back to the caller.
 */
public final class Screens {
	public static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the screens' loading tasks at once on the calling thread. */
	public static void inlineTasks() {
		// Applies to every AsyncTask executed after this call.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets every background looper finish its work, then runs what they posted to the main one. */
	public static void idleAll() {
		// The main looper idles first so its posts reach the background loopers, and again
		// afterwards so their replies run.
		idle();
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
		idle();
	}

	/** Starts the app and runs the activity of one of its tabs from the tab's content intent. */
	public static <T extends Activity> T openTab(Class<T> screen, String tag) {
		Blacklist main = Robolectric.setupActivity(Blacklist.class);
		// The tab's own intent is used, so the screen gets the same extras the tab gives it.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the activity that caller started last for a result. */
	public static <T extends Activity> T follow(Activity caller, Class<T> screen) {
		// Peek, not get: the request stays queued for giveBack to take.
		ShadowActivity.IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the result of a finished callee back to the caller that started it. */
	public static void giveBack(Activity caller, Activity callee) {
		// Takes the request that follow only peeked, so each started screen is given back once.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		idle();
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void clickPositive(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Lays the list out so that its rows exist as views, and returns the row at position. */
	public static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// getChildAt counts from the first visible row; a row outside the laid-out area gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Rows of a provider table, one "a|b|c" string per row in _id order. */
	public static List<String> rows(Uri uri, String selection, String... columns) {
		Cursor c = context().getContentResolver().query(uri, columns, selection, null, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				// A null column prints as "null", as in the log rows of hidden numbers.
				row.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	public static int addGroup(boolean black, String name, boolean enabled) {
		// The group is added first and then enabled or disabled in a second write.
		int id = BlacklistManager.addListItem(context(), black, name);
		BlacklistManager.setItemEnabled(context(), id, enabled);
		return id;
	}

	/** An entry that blocks calls and texts in the given ways; black is the list kind. */
	public static BlacklistEntry entry(int group, boolean black, String name, String number, int type) {
		// Blocks both calls and texts. type is stored as given.
		BlacklistEntry entry = new BlacklistEntry(group, name, number);
		entry.setBlacklist(black);
		entry.setBlockCall(true);
		entry.setBlockMessage(true);
		entry.setType(type);
		return entry;
	}

	public static void addEntry(int group, boolean black, String name, String number, int type) {
		BlacklistManager.insertEntry(context(), entry(group, black, name, number, type));
	}
}
