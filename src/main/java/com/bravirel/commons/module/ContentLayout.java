/*
 * Builds a screen container from a Context or a Fragment: a GestureLayout holding an ActionBarView
 * title bar, the caller's content placed below it, and a dimming overlay on top. The factory
 * boolean only shows or hides the title bar. wrap, or inflate2 which calls it, builds a new
 * container on every call and moves the single title bar into it. The container and the overlay
 * stay null until wrap has run, so getContainer and setOverlayVisible depend on it having been
 * called. Every other method forwards to the title bar.
 */
package com.bravirel.commons.module;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravirel.commons.R;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.views.ActionBarView;

public class ContentLayout {
	private static Logger LOG = Logger.getInstance(ContentLayout.class);

	private GestureLayout container;
	private ActionBarView titleBar;
	private View overlay;
	private Fragment fragment;
	private Context context;

	private ContentLayout(Context context) {
		this.context = context;
		titleBar = new ActionBarView(context);
	}

	private ContentLayout(Fragment fragment) {
		// getActivity is null while the fragment is detached, so this constructor needs an
		// attached fragment.
		this.context = fragment.getActivity();
		this.fragment = fragment;
		titleBar = new ActionBarView(this.context, this.fragment);
	}

	public static ContentLayout create(Context context, boolean setContentView) {
		ContentLayout f = new ContentLayout(context);
		f.setVisible(setContentView);
		return f;
	}

	public static ContentLayout create(Fragment fragment, boolean setContentView) {
		ContentLayout result = new ContentLayout(fragment);
		result.setVisible(setContentView);
		return result;
	}

	public View inflate2(int layoutResID) {
		// On the first call container is still null, so the inflated view gets no layout params
		// and wrap falls back to MATCH_PARENT; on later calls the previous container acts as root,
		// so the layout's own width and height are kept.
		return this.wrap(LayoutInflater.from(this.context).inflate(layoutResID, this.container, false));
	}

	public View wrap(View view) {
		// A View may have only one parent, so without this detach the addView call below would
		// throw IllegalStateException on a second wrap.
		if (this.titleBar.getParent() instanceof ViewGroup) {
			((ViewGroup) this.titleBar.getParent()).removeView(this.titleBar);
		}
		this.container = new GestureLayout(this, this.context);

		// The id is the anchor that the content's BELOW rule refers to.
		this.titleBar.setId(R.id.topBar);
		this.container.addView(this.titleBar);

		overlay = new View(this.context);
		// Semi-transparent black, used to dim the content when shown.
		overlay.setBackgroundColor(0x99000000);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.container.addView(this.overlay, params);
		this.overlay.setVisibility(View.GONE);

		// Opaque black behind every child.
		this.container.setBackgroundColor(Color.BLACK);
		ViewGroup.LayoutParams param = view.getLayoutParams();
		RelativeLayout.LayoutParams rule = null;
		if (param == null) {
			rule = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			rule = new RelativeLayout.LayoutParams(param);
		}
		// If the title bar is GONE, RelativeLayout uses the parent as the anchor, so hiding the
		// bar moves the content up to the top.
		rule.alignWithParent = true;
		rule.addRule(RelativeLayout.BELOW, R.id.topBar);

		// Index 1 puts the content after the title bar and ahead of the overlay, which is drawn
		// later and so covers the content.
		this.container.addView(view, 1, rule);
		return this.container;
	}

	public void show() {
		hide();
	}

	public void setTitle(String title) {
		this.titleBar.setTitle(title);
	}

	public void setOverlayVisible(boolean visible) {
		this.overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void hide() {
		this.titleBar.rebuild();
	}

	public void setVisible(boolean visible) {
		this.titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDividerStyle(int dividerStyle) {
		this.titleBar.setDividerStyle(dividerStyle);
	}

	public GestureLayout getContainer() {
		return container;
	}

	public void setTitleResource(int resid) {
		// Resolves the string through the context, which for the Fragment form is the activity.
		String title = this.context.getString(resid);
		this.titleBar.setTitle(title);
	}

	public void setHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
		this.titleBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
	}

	public void onStart() {
		titleBar.onBeforeShow();
	}

	public void onStop() {
		titleBar.hideButtons();
	}

}
