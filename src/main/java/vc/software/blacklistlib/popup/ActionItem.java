/*
 * Holds an action's icon, title and click listener until QuickAction turns it into a row view.
 */
package vc.software.blacklistlib.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem {
	private Drawable drawable;
	private String title;
	private View.OnClickListener listener;
	
	/**
	 * Leaves all three fields null; createItemView then hides the icon and title and attaches no
	 * listener.
	 */
	public ActionItem() {
		
	}
	
	public ActionItem(Drawable drawable, String title, View.OnClickListener listener) {
		this.drawable = drawable;
		this.title = title;
		this.listener = listener;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}
	
	public View.OnClickListener getListener() {
		return listener;
	}
}
