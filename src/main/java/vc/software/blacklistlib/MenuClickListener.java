/*
 * When a BlockItem's menu button is clicked, builds and shows a popup with add and delete actions.
 * Each action's listener reaches the item through this listener's item field.
 */
package vc.software.blacklistlib;

import android.view.View;
import vc.software.blacklistlib.popup.QuickAction;

/**
 * Class to handle clicking on quickaction menu button
 */
class MenuClickListener implements View.OnClickListener {
    final BlockItem item;

    MenuClickListener(BlockItem _item) {
        item = _item;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on every click, anchored to the clicked view, and both actions are
        // added before show; each action holds the popup so it can dismiss it.
        final QuickAction quickAction = new QuickAction(v);
        quickAction.addAction(
                v.getResources().getDrawable(
                        android.R.drawable.ic_menu_add),
                item.context.getString(StringResourceIds.add),
                new AddClickListener(this, quickAction));
        quickAction.addAction(
                v.getResources().getDrawable(
                        android.R.drawable.ic_menu_delete),
                item.context.getString(StringResourceIds.delete),
                new DeleteClickListener(this, quickAction));
        quickAction.setArrowPosition(4);
        quickAction.show();
    }
}
