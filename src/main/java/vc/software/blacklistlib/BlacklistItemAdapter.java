/*
 * Binds BlockItem entries to list rows: each row shows an icon that opens the item's menu, a name,
 * a contact count and a toggle wired to the item's own checked listener. Rows are recycled, so
 * every bound view is reset from the item on each call.
 */
package vc.software.blacklistlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class BlacklistItemAdapter extends ArrayAdapter {

	private ArrayList items;
	private Context context;
	
	public BlacklistItemAdapter(Context context, int textViewResourceId,
			ArrayList items) {
		
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated, with no parent so it is
		// not attached here.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(Layouts.blacklist_item, null);
		}
		BlockItem item = (BlockItem) items.get(position);
		if (item != null) {
			TextView name = (TextView) v.findViewById(Ids.name);
			TextView count = (TextView) v.findViewById(Ids.count);
			ImageView icon = (ImageView) v.findViewById(Ids.icon);
			ToggleButton toggle = (ToggleButton) v.findViewById(Ids.toggle);
			if (icon != null) {
				icon.setImageResource(item.getIconResId());
				// Non-default icons get the pressed background; the default icon has none, so a
				// recycled row drops it.
				if(item.getIconResId() != Drawables.icon)
					icon.setBackgroundResource(Drawables.whitebook_pressed);
				else
					icon.setBackgroundResource(0);
				icon.setOnClickListener(item.getMenuClickListener());
			}
			if (name != null) {
				name.setText(item.getName());
			}
			if (count != null) {
				// For a count of 3 this reads "3 " followed by the contacts string.
				count.setText(item.getCount() + " " + context.getString(StringResourceIds.contacts));
			}
			if (toggle != null) {
				// Detaching the listener first stops setChecked from firing the previous item's
				// listener when a recycled row changes state.
				toggle.setOnCheckedChangeListener(null);
				toggle.setChecked(item.isChecked());
				toggle.setOnCheckedChangeListener(item.getCheckedListener());
			}
		}
		return v;
	}
}
