/*
 * Wraps a PopupWindow that lists MenuEntry rows through MenuAdapter in a MeasuredListView and
 * centres it under an anchor view. The window is built lazily on the first show() and reused after
 * that. Each show() sizes the window from the measured rows, using maxHeight as a cap and
 * fixedWidth as an override. Outside touches dismiss it through PopupTouchListener, and row clicks
 * reach listener through MenuItemClickListener.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BaseListAdapter;

public class DropDownPopup {
	private MeasuredListView listView;
	PopupWindow window;
	private Context context;
	private int yOffset = 0;
	private int maxHeight;
	private int fixedWidth;
	private View anchor;
	private Drawable divider;
	DropDownItemListener listener;
	private BaseListAdapter adapter;
	private Drawable background;
	private Logger logger = Logger.getInstance(getClass());
	/**
	 * selectedBackground, selectedPosition and itemLayout are read by MenuAdapter when it binds
	 * rows.
	 */
	Drawable selectedBackground;
	int selectedPosition = -1;
	int itemLayout = R.layout.cell_menu_item;

	public DropDownPopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		this.adapter = new MenuAdapter(this, context);
	}

	private void createPopup() {
		window = new PopupWindow(context);
		listView = new MeasuredListView(context);
		listView.setAdapter(adapter);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With 0 for both modes, the explicit setWidth and setHeight values in show() decide the
		// size.
		window.setWindowLayoutMode(0, 0);
		window.setContentView(listView);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		window.setOutsideTouchable(true);
		window.setTouchInterceptor(new PopupTouchListener(this));
		window.setAnimationStyle(R.style.AnimationPopupWindow);

		// The divider is applied once to the new list and then dropped, since createPopup runs
		// only while window is null.
		if (divider != null) {
			listView.setDivider(divider);
			divider = null;
		}
		if (selectedPosition >= 0) {

		}
	}

	public void show() {
		if (window == null)
			createPopup();
		int[] p = new int[2];
		anchor.getLocationInWindow(p);
		// Rows must be measured whenever the height is capped or the width comes from the widest
		// row.
		if (maxHeight > 0 || fixedWidth == 0) {
			listView.measureItems();
		}
		if (maxHeight > 0) {
			// With maxHeight 300 and rows totalling 480, the window is 300 high and the list
			// scrolls.
			window.setHeight(Math.min(maxHeight, listView.totalHeight));
		} else {
			window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (fixedWidth > 0) {
			window.setWidth(fixedWidth);
		} else {
			window.setWidth(listView.maxChildWidth);
		}
		// The width actually set is read back because it drives the horizontal centring below.
		int width = window.getWidth();
		if (background != null) {
			window.setBackgroundDrawable(background);
		}
		// x = anchor x + (anchor width - popup width) / 2, so an anchor at 100 that is 200 wide
		// with a popup 120 wide gives 140; y is the anchor's bottom plus yOffset.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, p[0] + (anchor.getWidth() - width) / 2,
				p[1] + anchor.getHeight() + yOffset);
	}

	public void setYOffset(int offset) {
		this.yOffset = offset;
	}

	public void setListener(DropDownItemListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return window == null ? false : window.isShowing();
	}

	public void dismiss() {
		if (window != null)
			window.dismiss();
	}
}
