package vc.software.blacklistlib.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow anchored to a view; a subclass must call setContentView before prepare, or
 * prepare throws IllegalStateException.
 */
public class BasePopup {

	/** The root view of the popup window. */
	private View contentView;

	/** Implementation of the popup. */
	protected final PopupWindow popupWindow;

	/** The view that the popup is anchored to. */
	protected final View anchorView;

	/** The background drawable for the popup window. */
	private Drawable background = null;

	/** The window manager. */
	protected final WindowManager windowManager;

	/**
	 * Create a popup window that is pointed to a particular location in the
	 * window.
	 * 
	 * @param anchor
	 *            the view that the popup should be pointed at.
	 */
	public BasePopup(View anchor) {
		anchorView = anchor;
		popupWindow = new PopupWindow(anchor.getContext());

		// when a touch even happens outside of the window
		// make the window go away
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));

		windowManager = (WindowManager) anchor.getContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// Runs before any subclass constructor body, so an onInit override cannot rely on subclass
		// fields being assigned yet.
		onInit();
	
	}

	protected void onInit() {

	}

	public void setContentView(View root) {
		contentView = root;
		popupWindow.setContentView(contentView);
	}

	protected void onPrepare() {

	}

	/**
	 * Set up the popup. This should be called by any of the popups before they
	 * attempt to show the popup.
	 */
	protected void prepare() {
		// Fail early, since the popup has nothing to display without a content view.
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		// Subclass hook, run before the window settings below so those settings always apply last.
		this.onPrepare();

		// PopupWindow gets an empty BitmapDrawable when no background is set, so the popup always
		// has a non-null background drawable.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		// make the popup window focusable
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Outside touches reach the window, which lets PopupTouchListener see ACTION_OUTSIDE and
		// dismiss.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	/**
	 * Dismisses the popup window.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
