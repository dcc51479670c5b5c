/*
 * Binds a list of contact entries to rows that show a name and a number, inflating contact_item
 * only when no recycled row is supplied. The list given to the constructor is stored and also
 * passed to ArrayAdapter, so getView and the base class index the same items.
 */
package vc.software.blacklistlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;

public class ContactAdapter extends ArrayAdapter {
	private ArrayList contacts;
	private Context context;
	
	public ContactAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.contacts = items;
        this.context = context;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
	        LayoutInflater vi;
	        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(Layouts.contact_item, null);
	}

    // A null entry skips binding, so a recycled row keeps its previous text.
    ContactEntry c=(ContactEntry)contacts.get(position);
    if (c != null) {
    	
    	TextView name = (TextView) v.findViewById(Ids.name);
    	TextView number =(TextView) v.findViewById(Ids.number);
    	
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
