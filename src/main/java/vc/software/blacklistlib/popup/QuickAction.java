/*
 * Shows a popup of action rows next to an anchor view, with an arrow pointing at the anchor.
 * Actions are collected by addAction and built into views only in show(), so they must be added
 * before show() is called. show() prepares the base window, adds the rows, measures the root,
 * places the popup above the anchor or below it if there is no room, then positions the arrow and
 * sets the animation.
 */
package vc.software.blacklistlib.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vc.software.blacklistlib.Animations;
import vc.software.blacklistlib.Ids;
import vc.software.blacklistlib.Layouts;
import vc.software.blacklistlib.StyleRes;

public class QuickAction extends BasePopup {

	private final View rootView;
	private final ImageView arrowUp;
	private final ImageView arrowDown;
	private final LayoutInflater inflater;
	private final Context context;

	/**
	 * One row per action is inserted here, starting at child index 1.
	 */
	private ViewGroup tracks;
	private boolean animateOnShow;
	/**
	 * Picks the branch in applyAnimation; defaults to 4.
	 */
	private int arrowPosition;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private final Animation showAnimation;

	/**
	 * setContentView must run here because BasePopup.prepare throws IllegalStateException when no
	 * content view is set.
	 */
	public QuickAction(View anchor) {
		super(anchor);
		context = anchor.getContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(Layouts.quickaction, null);

		arrowDown = (ImageView) rootView.findViewById(Ids.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(Ids.arrow_up);

		setContentView(rootView);

		showAnimation = AnimationUtils.loadAnimation(anchor.getContext(),
				Animations.quickcontact);
		showAnimation.setInterpolator(new ShowInterpolator(this));

		tracks = (ViewGroup) rootView.findViewById(Ids.tracks);
		arrowPosition = 4;
		animateOnShow = true;
	}

	/**
	 * A null icon or title hides that view with GONE so it takes no space; a null listener leaves
	 * the row without one.
	 */
	private View createItemView(String title, Drawable icon,
			View.OnClickListener listener) {
		LinearLayout container = (LinearLayout) inflater.inflate(
				Layouts.action_item, null);

		ImageView img = (ImageView) container.findViewById(Ids.icon);
		TextView text = (TextView) container.findViewById(Ids.title);

		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}

		if (title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}

		if (listener != null) {
			container.setOnClickListener(listener);
		}
		return container;
	}

	/**
	 * Any value other than Ids.arrow_up shows the down arrow. The shown arrow's left margin
	 * centers it on requestedX: x 540 with width 40 gives 520.
	 */
	private void positionArrow(int which, int requestedX) {
		final View showArrow = (which == Ids.arrow_up) ? arrowUp : arrowDown;
		final View hideArrow = (which == Ids.arrow_up) ? arrowDown : arrowUp;

		// arrowUp's measured width is used for both arrows.
		final int arrowWidth = arrowUp.getMeasuredWidth();
		showArrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();
		param.leftMargin = requestedX - arrowWidth / 2;
		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * In every case, including case 4's three zones, the chosen style depends only on onTop: the
	 * above style when on top, otherwise the below style.
	 */
	private void applyAnimation(int screenWidth, int anchorX, boolean onTop) {
		final int arrowWidth = arrowUp.getMeasuredWidth();
		final int arrowAnchor = anchorX - arrowWidth / 2;
		switch (arrowPosition) {
		case 1:
			popupWindow.setAnimationStyle(onTop ? StyleRes.QuickContactAboveAnimation
					: StyleRes.QuickContactBelowAnimation);
			break;
		case 2:
			popupWindow.setAnimationStyle(onTop ? StyleRes.QuickContactAboveAnimation
					: StyleRes.QuickContactBelowAnimation);
			break;
		case 3:
			popupWindow.setAnimationStyle(onTop ? StyleRes.QuickContactAboveAnimation
					: StyleRes.QuickContactBelowAnimation);
			break;
		case 4:
			// Zones split by quarters of the screen: with width 1080, an arrowAnchor up to 270,
			// between 270 and 810, or beyond.
			if (arrowAnchor <= screenWidth / 4) {
				popupWindow
						.setAnimationStyle(onTop ? StyleRes.QuickContactAboveAnimation
								: StyleRes.QuickContactBelowAnimation);
			} else if (arrowAnchor > screenWidth / 4
					&& arrowAnchor < screenWidth / 4 * 3) {
				popupWindow
						.setAnimationStyle(onTop ? StyleRes.QuickContactAboveAnimation
								: StyleRes.QuickContactBelowAnimation);
			} else {
				popupWindow
						.setAnimationStyle(onTop ? StyleRes.QuickContactAboveAnimation
								: StyleRes.QuickContactBelowAnimation);
			}
			break;
		}
	}

	/**
	 * pos starts at 1, so rows go after child 0 of tracks, in addAction order.
	 */
	private void addActionViews() {
		int pos = 1;
		for (int i = 0; i < actionItems.size(); i++) {
			String title = actionItems.get(i).getTitle();
			Drawable icon = actionItems.get(i).getDrawable();
			View.OnClickListener listener = actionItems.get(i).getListener();

			View container = createItemView(title, icon, listener);

			container.setFocusable(true);
			container.setClickable(true);
			tracks.addView(container, pos++);

		}
	}

	public void setArrowPosition(int pos) {
		arrowPosition = pos;
	}

	public void addAction(Drawable drawable, String title, View.OnClickListener listener) {
		ActionItem item = new ActionItem(drawable, title, listener);
		actionItems.add(item);
	}

	/**
	 * prepare runs first, so setting the background and window size always happens before
	 * measuring and showing.
	 */
	public void show() {
		prepare();
		final int[] anchorLocation = new int[2];

		anchorView.getLocationOnScreen(anchorLocation);

		final Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1],
				anchorLocation[0] + anchorView.getWidth(), anchorLocation[1]
						+ anchorView.getHeight());

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Items are added before rootView is measured, so rootWidth and rootHeight include them.
		addActionViews();

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		final int rootWidth = rootView.getMeasuredWidth();
		final int rootHeight = rootView.getMeasuredHeight();

		final int screenWidth = windowManager.getDefaultDisplay().getWidth();

		// Horizontally centered: screen 1080 and root 400 give xPos 340.
		final int xPos = (screenWidth - rootWidth) / 2;
		// Anchor top 500 and root height 200 give yPos 300; with anchor top 150 the root does not
		// fit, so the check below moves it.
		int yPos = anchorRect.top - rootHeight;

		boolean onTop = true;

		// not enough room above the anchor: show below it instead
		if (rootHeight > anchorRect.top 
				) {
			yPos = anchorRect.bottom;
			onTop = false;
			
		}

		// A popup above the anchor points down to it, and one below points up.
		int i = onTop ? Ids.arrow_down : Ids.arrow_up;

		positionArrow(i, anchorRect.centerX());
		applyAnimation(screenWidth, anchorRect.centerX(), onTop);
		// With NO_GRAVITY, xPos and yPos are offsets from the screen's top-left corner.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);

		// Only the tracks container animates, not the arrows.
		if (animateOnShow) {
			tracks.startAnimation(showAnimation);
		}
	}
}
