/*
 * On a tap, builds a fresh QuickAction anchored to the tapped view, with one delete action whose
 * listener reaches this listener's entry. A new popup is built for each click.
 */
package vc.software.blacklistlib.adapter;

import android.view.View;

import vc.software.blacklistlib.StringResourceIds;
import vc.software.blacklistlib.popup.QuickAction;

class LogItemClickListener implements View.OnClickListener {
	LogItemClickListener(LogEntry entry){
		this.entry=entry;
	}
	
	final LogEntry entry;
	
	@Override
	public void onClick(View anchor) {
		QuickAction quickAction = new QuickAction(anchor);
		quickAction.addAction(anchor.getResources().getDrawable(android.R.drawable.ic_menu_delete),
				entry.context.getString(StringResourceIds.delete),
				new DeleteActionListener(this,quickAction));
		// Selects the case 4 animation branch, which is also QuickAction's default.
		quickAction.setArrowPosition(4);
		 quickAction.show();
	}
}
