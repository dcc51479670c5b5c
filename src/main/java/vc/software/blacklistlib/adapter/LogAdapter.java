/*
 * Shows logged calls and messages as rows with a type icon, a formatted timestamp and "name
 * (number)". Each row's icon gets the entry's own click listener, which opens the delete popup
 * through LogItemClickListener.
 */
package vc.software.blacklistlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import vc.software.blacklistlib.Drawables;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;

public class LogAdapter extends ArrayAdapter {
	private ArrayList logs;
	private Context context;
	
	public LogAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.logs = items;
        this.context = context;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
	        LayoutInflater vi;
	        vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(Layouts.log_item, null);
	}

    LogEntry l=(LogEntry)logs.get(position);
    if (l != null) {
    	
    	TextView name = (TextView) v.findViewById(Ids.name);
    	TextView date =(TextView) v.findViewById(Ids.date);
    	ImageView icon=(ImageView)v.findViewById(Ids.icon);
    	
    	if(icon!=null){
    		// type 0 is a call, anything else a message
    		if(l.getType()==0){
    			icon.setImageResource(Drawables.phone);
    			icon.setBackgroundResource(Drawables.call_pressed);
    		}
    		else{
    			icon.setImageResource(Drawables.sms);
    			icon.setBackgroundResource(Drawables.message_pressed);
    		}
    		
    		// Set on every bind, so a recycled row's icon always acts on the entry now displayed.
    		icon.setOnClickListener(l.getClickListener());
    	}
    	
    	if(date!=null){
    		// getTime is taken as milliseconds since the epoch and formatted in the default time
    		// zone, as in "2020-01-05 14:03:09"; a new formatter is created for each bind.
    		date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l.getTime())));
    	}
    	
    	if(name!=null){
    		// Name "Home" and number "123" display as "Home (123)".
    		name.setText(l.getName()+ " ("+l.getNumber()+")");
    	}
    }

    return v;
	}
}
