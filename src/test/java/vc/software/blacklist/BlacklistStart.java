/*
 * Launches the main activity with the MAIN/LAUNCHER intent a home screen sends, prints each tab's
 * label with the short class name of the activity it opens, then lays out and draws the whole
 * window into a bitmap saved as a PNG. The phone providers are registered first so that screens
 * that query contacts or call history during setup find a provider. Native graphics mode lets the
 * draw call produce real pixels.
 */
package vc.software.blacklist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import vc.software.blacklistlib.PhoneStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, prints the tabs that it shows and saves a picture of its
 * window to target/blacklist-start.png. Run it with: mvn -q test -Dtest=BlacklistStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlacklistStart {
	@Test
	public void start() throws Exception {
		PhoneStandIn.register();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("vc.software.blacklist", Blacklist.class.getName());
		// setup() runs the activity through create, start, resume and visible, so the tab host is
		// filled before it is read.
		ActivityController<Blacklist> controller = Robolectric.buildActivity(Blacklist.class, launch).setup();
		Blacklist activity = controller.get();

		// Robolectric's TabHost records the tab specs instead of building their indicator views.
		List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(activity.getTabHost()), "tabSpecs");
		for (TabHost.TabSpec tab : tabs) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(tab);
			// Each tab's content must be an intent with an explicit component, or this line
			// throws.
			System.out.println("tab " + spec.getIndicatorLabel() + " -> "
					+ spec.getContentAsIntent().getComponent().getShortClassName());
		}

		View window = activity.getWindow().getDecorView();
		// The decor view has no size until measured and laid out; exact 480 by 800 specs match the
		// bitmap below, so nothing is clipped.
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream constructor throws.
		File picture = new File("target/blacklist-start.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window picture: " + picture.getAbsolutePath());
	}
}
