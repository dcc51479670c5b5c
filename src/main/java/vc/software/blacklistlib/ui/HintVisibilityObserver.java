/*
 * Keeps the hint text in step with the group list. It hides the hint when groupAdapter has any
 * rows and shows it when there are none.
 */
package vc.software.blacklistlib.ui;

import android.database.DataSetObserver;
import android.view.View;

class HintVisibilityObserver extends DataSetObserver {
	final BlacklistGroupActivity activity;

	HintVisibilityObserver(BlacklistGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// Runs on each adapter change notification, so a clear or the last delete brings the hint
		// back.
		if (activity.groupAdapter.getCount() > 0) {
			activity.hintView.setVisibility(View.GONE);
		} else {
			activity.hintView.setVisibility(View.VISIBLE);
		}
	}
}
