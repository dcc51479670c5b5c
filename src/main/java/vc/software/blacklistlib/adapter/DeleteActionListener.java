package vc.software.blacklistlib.adapter;

import android.view.View;

import vc.software.blacklistlib.popup.QuickAction;

/**
 * Passes the entry to the callback's deleteItem, then closes the popup the action belongs to.
 */
class DeleteActionListener implements View.OnClickListener {
	DeleteActionListener(LogItemClickListener listener, QuickAction action){
		parent=listener;
		this.quickAction=action;
	}
	
	private final QuickAction quickAction;
	final LogItemClickListener parent;
	
	@Override
	public void onClick(View view) {
		parent.entry.callback.deleteItem(parent.entry);
		// Dismissed after the callback returns, so an exception in deleteItem leaves the popup open.
		quickAction.dismiss();
		
	}
}
