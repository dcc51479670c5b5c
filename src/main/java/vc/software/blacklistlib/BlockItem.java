package vc.software.blacklistlib;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * One blacklist or whitelist entry as shown in the list. It keeps its database id, display state
 * and the listeners bound to its row.
 */
public class BlockItem {
	/**
	 * Context to use
	 */
	Context context;
	/**
	 * true if is blacklist entry, false if is whitelist entry
	 */
	private boolean blacklist;
	/**
	 * true if is enabled/activated, else false
	 */
	private boolean checked;
	/**
	 * id (in database) of this block item
	 */
	int id;
	/**
	 * ResId of icon
	 */
	private int iconResId;
	/**
	 * Event listner to respond to add or delete
	 */
	ItemActionListener listener;
	/**
	 * Name of this item
	 */
	private String name;
	/**
	 * Starts at 0 and is set from outside through setCount.
	 */
	private int count;
	/**
	 *  Listener for clicking menu button (to bring up quickaction menu)
	 */
	public View.OnClickListener menuClickListener = new MenuClickListener(this);
	/**
	 *  Listener to respond to enabling/disabling the entry
	 */
	public final CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);

	/**
	 * New items start unchecked with the name "Unknown". The icon is fixed here from the list type
	 * and has no setter.
	 */
	public BlockItem(Context _context, int _id, boolean _blacklist, ItemActionListener _listener) {
		id = _id;
		context = _context;
		checked = false;
		count = 0;
		name = "Unknown";
		blacklist = _blacklist;
		listener = _listener;
		if (blacklist) {
			iconResId = Drawables.icon;
		} else {
			iconResId = Drawables.whitebook;
		}
	}
	public int getId() {
		return id;
	}
	public void setCount(int _count) {
		count = _count;
	}
	public void setName(String _name) {
		name = _name;
	}
	public void setChecked(boolean _checked) {
		checked = _checked;
	}
	public boolean isBlacklist() {
		return blacklist;
	}
	public String getName() {
		return name;
	}
	public boolean isChecked() {
		return checked;
	}
	public int getCount() {
		return count;
	}
	public int getIconResId() {
		return iconResId;
	}
	public View.OnClickListener getMenuClickListener() {
		return menuClickListener;
	}
	public CompoundButton.OnCheckedChangeListener getCheckedListener() {
		return checkedListener;
	}
}
