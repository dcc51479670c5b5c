/*
 * Handles the add action in the popup that MenuClickListener builds: it passes that listener's
 * BlockItem to the item's ItemActionListener.onAdd, then dismisses the popup.
 */
package vc.software.blacklistlib;

import android.view.View;
import vc.software.blacklistlib.popup.QuickAction;

/**
 * Listener to handle clicking on quickaction menu add button
 */
class AddClickListener implements View.OnClickListener {
    final MenuClickListener parent;
    private final QuickAction popup;

    AddClickListener(MenuClickListener _parent, QuickAction _popup) {
        parent = _parent;
        popup = _popup;
    }

    @Override
    public void onClick(View v) {
        parent.item.listener.onAdd(parent.item);
        popup.dismiss();
    }
}
