package vc.software.blacklistlib;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Lets Activity.showDialog run as on a phone: the managed dialog is created before
 * onPrepareDialog, and onPrepareDialog runs on every show. Robolectric's own ShadowActivity
 * prepares a dialog once, before creating it.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// Calls Activity's own showDialog, so the managed-dialog path (create, then prepare on
		// every show) runs instead of ShadowActivity's.
		return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
