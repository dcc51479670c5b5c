/*
 * Binds a list of call entries to rows that show each entry's icon resource, name and number. A
 * row is inflated from call_item only when the list view passes no recycled row. The same list
 * object is kept here and handed to ArrayAdapter, so both read identical items by position.
 */
package vc.software.blacklistlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;

public class CallAdapter extends ArrayAdapter {
	private ArrayList calls;
	private Context context;
	
	public CallAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.calls = items;
        this.context = context;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
	        LayoutInflater vi;
	        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(Layouts.call_item, null);
	}

    // The cast assumes every item is a CallEntry; a null item leaves the row showing whatever it
    // held before.
    CallEntry c=(CallEntry)calls.get(position);
    if (c != null) {
    	
    	TextView name = (TextView) v.findViewById(Ids.name);
    	TextView number =(TextView) v.findViewById(Ids.number);
    	ImageView icon=(ImageView)v.findViewById(Ids.icon);
    	
    	// Views are looked up and null-checked one by one, so a layout lacking any of them still
    	// binds the others.
    	if(icon!=null){
    		icon.setImageResource(c.getIcon());
    	}
    	
    	if(name!=null){
    		name.setText(c.getName());
    	}
    	
    	if(number!=null){
    		number.setText(c.getNumber());
    	}
    }

    return v;
	}
}
