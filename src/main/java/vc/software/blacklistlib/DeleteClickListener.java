/*
 * Handles the delete action in MenuClickListener's popup: it hands that listener's BlockItem to
 * the item's ItemActionListener.onDelete, then dismisses the popup.
 */
package vc.software.blacklistlib;

import android.view.View;
import vc.software.blacklistlib.popup.QuickAction;

/**
 * Listener to handle clicking on quickaction menu delete button
 */
class DeleteClickListener implements View.OnClickListener {
    final MenuClickListener parent;
    private final QuickAction popup;

    DeleteClickListener(MenuClickListener _parent, QuickAction _popup) {
        parent = _parent;
        popup = _popup;
    }

    @Override
    public void onClick(View v) {
        parent.item.listener.onDelete(parent.item);
        popup.dismiss();
    }
}
