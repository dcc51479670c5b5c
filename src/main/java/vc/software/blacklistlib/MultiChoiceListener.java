/*
 * Copies each checkbox change in a multi-choice dialog into the preference's checkedItems array at
 * the clicked index.
 */
package vc.software.blacklistlib;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final MultiSelectListPreference preference;

    MultiChoiceListener(MultiSelectListPreference _preference) {
        preference = _preference;
    }

    /**
     * sets whether an item is checked or not
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean val) {
        // which indexes checkedItems directly, so the array must be at least as long as the
        // dialog's item list.
        preference.checkedItems[which] = val;
    }
}
