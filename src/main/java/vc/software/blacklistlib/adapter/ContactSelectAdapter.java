/*
 * Shows contacts with checkboxes and supports text filtering. allContacts keeps the unfiltered
 * set, filteredContacts holds what is shown, and ContactFilter rewrites both the base adapter's
 * list and filteredContacts. Checked state lives in each ContactSelectData, not in the row, so it
 * survives scrolling and filtering.
 */
package vc.software.blacklistlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;

public class ContactSelectAdapter extends ArrayAdapter {
	private Context context;
	ArrayList allContacts;
	ArrayList filteredContacts;
	
	public ContactSelectAdapter(Context context, int textViewResourceId, ArrayList items) {
        // Three separate copies: clearing and refilling the base adapter during filtering touches
        // neither the caller's list nor allContacts.
        super(context, textViewResourceId, new ArrayList(items));
        this.allContacts = new ArrayList(items);
        this.filteredContacts = new ArrayList(items);
        this.context = context;
    }
	
	/**
	 * Created on first getFilter call and then reused, so every filter request works on this one
	 * adapter.
	 */
	private ContactFilter filter = null;
	@Override
	public Filter getFilter() {
		if(filter==null){
			filter = new ContactFilter(this);
		}
		return filter;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
	        LayoutInflater vi;
	        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(Layouts.contact_select, null);
	}

    // Position indexes filteredContacts, which must match the base adapter's item order after each
    // publishResults.
    ContactSelectData c=(ContactSelectData)filteredContacts.get(position);
    if (c != null) {
    	
    	TextView name = (TextView) v.findViewById(Ids.name);
    	TextView number =(TextView) v.findViewById(Ids.number);
    	CheckBox checkBox = (CheckBox) v.findViewById(Ids.select);
    	
    	if(name!=null){
    		name.setText(c.getName());
    	}
    	
    	if(number!=null){
    		number.setText(c.getNumber());
    	}
    	
    	if(checkBox!=null){
    		// Detaching the listener first stops setChecked on a recycled row from firing the
    		// previous contact's listener and overwriting its state.
    		checkBox.setOnCheckedChangeListener(null);
    		checkBox.setChecked(c.isChecked());
    		checkBox.setOnCheckedChangeListener(c.getCheckListener());
    	}
    	
    	
    }

    return v;
	}
}
