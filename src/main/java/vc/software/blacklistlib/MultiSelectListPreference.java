/*
 * A list preference whose dialog lets several entries be ticked and stores the chosen entry values
 * as one comma-separated string such as "1,4". Each time the dialog opens, checkedItems is rebuilt
 * from the stored value; the dialog writes each tick into that same array, and a positive close
 * turns the ticked flags back into the string. Static helpers parse such strings, and
 * getSelectedLabels reads an int of OR-ed values for callers that treat entry values as bit flags.
 */
package vc.software.blacklistlib;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * A {@link ListPreference} that allows multiple choices to be selected.
 */
public class MultiSelectListPreference extends ListPreference {
    boolean[] checkedItems;

    public MultiSelectListPreference(final Context context) {
        this(context, null);
    }

    public MultiSelectListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Without entries in XML the flags stay empty until setEntries gives them.
        checkedItems = new boolean[getEntries() == null ? 0 : getEntries().length];
    }
    /**
     * Each entry value must parse as an integer; a label is kept when any of its bits is set in
     * selected. With values 1, 2, 4 labelled A, B, C and selected 5, the result is "A, C"; with
     * nothing matched it is empty.
     */
    public static String getSelectedLabels(int selected, CharSequence entries[], CharSequence entryValues[]) {
    	String ret = "";
    	for (int i = 0; i < entryValues.length; i++) {
    		int valsum = Integer.parseInt(entryValues[i].toString());
    		if ((selected & valsum) > 0) {
    			ret += entries[i] + ", ";
    		}
    	}
    	if(ret.endsWith(", ")) ret = ret.substring(0, ret.length()-2);
    	return ret;
    }

    /**
     * Clears every flag, then sets those of the stored values, so ticks of a cancelled dialog are
     * dropped.
     */
    private void restoreCheckedItems() {
        CharSequence[] entryValues = getEntryValues();
        String[] vals = splitValues(getValue());
        Arrays.fill(checkedItems, false);

        if(vals != null) {
	        for (int i = 0; i < vals.length; i++) {
	            String val = vals[i].trim();
	            for (int j = 0; j < entryValues.length; j++) {
	                CharSequence entry = entryValues[j];
	                if (entry.equals(val)) {
	                    checkedItems[j] = true;
	                    break;
	                }
	            }
	        }
        }
    }

    /**
     * Parses {@link CharSequence} to array.
     */
    public static String[] splitValues(CharSequence value) {
    	// Returns null, not an empty array, for null or empty input, which restoreCheckedItems
    	// checks before looping. A non-null value must be a String because of the cast.
    	if("".equals(value) || value == null)
    		return null;
        return ((String) value).split(",");
    }
    
    /**
     * Parses flags 1+4+8+etc.
     */
    public static int parseFlags(CharSequence value) {
        // Empty pieces are skipped, so "1,4,8" and "1,,4,8" both give 13 and an empty string gives
        // 0; a null value throws on split.
        String val = (String) value;
        String[] vals = val.split(",");
        int ret = 0;
        for(int i =0;i < vals.length;i++) {
        	if(vals[i].length() > 0)
        		ret = ret | Integer.parseInt(vals[i]);
        }
        return ret;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {

        final CharSequence[] vals = getEntryValues();

        if (positiveResult && vals != null) {

            final StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < vals.length; i++) {
                if (checkedItems[i]) {
                    buffer.append(vals[i]).append(",");
                }
            }

            // The change listener sees the buffer with its trailing comma; only the stored value
            // has it removed, so ticking 1 and 4 stores "1,4" and ticking nothing stores an empty
            // string.
            final boolean change = callChangeListener(buffer);
            if (change) {
                String buffString = buffer.toString();
                if(buffString.length() > 0)
                	buffString = buffString.substring(0,buffString.length()-",".length());
                setValue(buffString);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {

        final CharSequence[] entries = getEntries();
        final CharSequence[] vals = getEntryValues();

        if (entries == null || vals == null || entries.length != vals.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        restoreCheckedItems();
        builder.setMultiChoiceItems(entries, checkedItems, new MultiChoiceListener(this));
    }

    @Override
    public void setEntries(final CharSequence[] entries) {
        super.setEntries(entries);
        checkedItems = new boolean[entries.length];
    }

}
