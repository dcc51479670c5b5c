package vc.software.blacklistlib.popup;

import android.view.animation.Interpolator;

/**
 * Show animation curve of the quick action row: it overshoots the end a little, then settles back
 * onto it, so the items slide in with a small bounce.
 */
class ShowInterpolator implements Interpolator {
	final QuickAction quickAction;

	ShowInterpolator(QuickAction quickAction) {
		this.quickAction = quickAction;
	}

	@Override
	public float getInterpolation(float t) {
		// 1.2 - (1.55t - 1.1)^2 peaks at 1.2 near t = 0.7 and ends just under 1 at t = 1.
		final float inner = (t * 1.55f) - 1.1f;
		// At t = 0 the curve gives -0.01, just below zero, so the animation starts a touch before
		// its start value.
		return 1.2f - inner * inner;
	}
}
