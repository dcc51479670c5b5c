/*
 * Keeps a BlockItem's checked flag in step with its toggle, then stores the new state through
 * BlacklistManager.setItemEnabled using the item's context and id.
 */
package vc.software.blacklistlib;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BlockItem item;

    CheckedChangeListener(BlockItem _item) {
        item = _item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.setChecked(isChecked);
        BlacklistManager.setItemEnabled(item.context, item.id, isChecked);
    }
}
