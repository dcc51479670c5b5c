/*
 * Dismisses its popup when a touch lands outside it; BasePopup installs it as the touch
 * interceptor.
 */
package vc.software.blacklistlib.popup;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

	PopupTouchListener(BasePopup p){
		popup=p;
	}
	final BasePopup popup;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed=false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			consumed=true;
		}
		// Other touches return false and reach the popup's views as usual.
		return consumed;
	}

}
