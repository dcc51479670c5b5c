/*
 * Shows recent text items as rows with an icon resource, "name (number)" and the message body. A
 * row is inflated from sms_item only when none is recycled. The stored list is the one given to
 * ArrayAdapter.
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

public class SmsAdapter extends ArrayAdapter {
	private ArrayList messages;
	private Context context;
	
	public SmsAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.messages = items;
        this.context = context;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
	        LayoutInflater vi;
	        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(Layouts.sms_item, null);
	}

    // Items are cast to RecentTextItem; a null item leaves the row unchanged.
    RecentTextItem t=(RecentTextItem)messages.get(position);
    if (t != null) {
    	
    	TextView name = (TextView) v.findViewById(Ids.name);
    	TextView message =(TextView) v.findViewById(Ids.message);
    	ImageView icon=(ImageView)v.findViewById(Ids.icon);
    	
    	if(icon!=null){
    		icon.setImageResource(t.getIcon());
    	}
    	
    	if(name!=null){
    		// Name "Home" and number "123" give "Home (123)".
    		name.setText(t.getName() + " ("+t.getNumber()+")");
    	}
    	
    	if(message!=null){
    		message.setText(t.getMessage());
    	}
    }

    return v;
	}
}
