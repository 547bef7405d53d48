/*
 * Builds a custom action bar inside a RelativeLayout from an inflated layout holding a back
 * button, a menu button, a title and a drop-down text. rebuild() asks the fragment, or else the
 * hosting Activity, to fill a SimpleMenu, then adds one icon per item along the right edge. Clicks
 * on the back button, the menu button and these icons are looked up in itemMap and passed to the
 * fragment's or the Activity's onOptionsItemSelected. The drop-down popup is created lazily by
 * setOnDropDownItemClickedListener, and ItemSelectForwarder copies the chosen entry's text back
 * into the bar.
 */
package com.bravirel.commons.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

import java.util.HashMap;
import java.util.Map;

/**
 * implements a simplified action bar using {@code RelativeLayout}
 */
public class ActionBarView extends RelativeLayout implements View.OnClickListener
{

	/**
	 * Exact bar height: onMeasure forces it, and each menu icon is given it as its height.
	 */
	private int barHeight;
	/**
	 * Refilled on every rebuild; populateMenu reads its size and items in insertion order.
	 */
	private SimpleMenu menu;
	private View backButton;
	private View menuButton;
	/**
	 * Becomes the popup's listener in ensurePopup; its delegate is replaced on each
	 * setOnDropDownItemClickedListener call.
	 */
	private ItemSelectForwarder forwarder = new ItemSelectForwarder(this);
	/**
	 * Maps each clickable view (back button, menu button, menu icons) to the MenuItem that onClick
	 * dispatches; rebuild clears it and fills it again.
	 */
	private Map itemMap = new HashMap();
	/**
	 * When non-null, it takes precedence over the Activity both for building the menu and for
	 * receiving item clicks.
	 */
	private Fragment fragment;
	private TextView titleText;
	TextView dropDownText;
	DropDownPopup popup;

	public ActionBarView(Context context)
	{
		this(context, (Fragment) null);
	}

	public ActionBarView(Context context, Fragment fragment)
	{
		this(context, null, fragment);
	}

	public ActionBarView(Context context, AttributeSet attrs, Fragment fragment)
	{
		this(context, attrs, R.attr.actionbarViewStyle, fragment);
	}

	public ActionBarView(Context context, AttributeSet attrs, int defStsyle, Fragment fragment)
	{
		super(context, attrs, defStsyle);
		menu = new SimpleMenu(context);
		this.fragment = fragment;
		barHeight = FormatUtils.dimenToPx(context, R.dimen.actionbar_height);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated children directly to this view, so bindViews must run after this
		// to find them.
		inflater.inflate(R.layout.view_actionbar, this);
		bindViews();
	}

	private void bindViews()
	{
		backButton = findViewById(R.id.button_back);
		menuButton = findViewById(R.id.button_menu);
		titleText = (TextView) findViewById(R.id.text_title);
		dropDownText = (TextView) findViewById(R.id.text_action_bar_dropdown);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);
	}

	public void onBeforeShow()
	{

	}

	public void hideButtons()
	{
		backButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.GONE);
	}

	private void registerButtons()
	{
		SimpleMenuItem backButtonItem = new SimpleMenuItem(getContext());
		// The back button reports item_home when a fragment owns the bar and up otherwise; the
		// menu button reports its own view id.
		backButtonItem.itemId = fragment != null ? R.id.item_home : R.id.up;
		itemMap.put(backButton, backButtonItem);

		SimpleMenuItem menuButtonItem = new SimpleMenuItem(getContext());
		menuButtonItem.itemId = menuButton.getId();
		itemMap.put(menuButton, menuButtonItem);
	}

	/**
	 * Runs only from rebuild, after registerButtons, so the back and menu entries are already in
	 * itemMap.
	 */
	private void populateMenu()
	{
		Context context = getContext();
		if (fragment != null)
		{
			fragment.onCreateOptionsMenu(menu, null);
		}
		else if (context instanceof android.app.Activity)
		{
			((Activity) context).onCreateOptionsMenu(menu);
		}
		ImageView image;
		RelativeLayout.LayoutParams params;
		// A prevId of 0 marks the first icon; an item whose id is 0 would make the following icon
		// align to the right edge as well.
		int prevId = 0;
		int padding = FormatUtils.dimenToPx(context, R.dimen.actionbar_item_padding);
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			image = new ImageView(context);
			// The item id becomes the view id, because the next icon's LEFT_OF rule refers to it.
			image.setId(item.getItemId());
			image.setImageDrawable(item.getIcon());
			image.setOnClickListener(this);
			image.setPadding(padding, 0, padding, 0);
			image.setScaleType(ImageView.ScaleType.CENTER);
			itemMap.put(image, item);

			// The params are attached first and then read back so that the alignment rules can be
			// added to them.
			addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
			params = (RelativeLayout.LayoutParams) image.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// Icons stack from right to left in menu order: for items A, B, C the bar shows C B A,
			// with A at the right edge.
			if (prevId == 0)
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			else
				params.addRule(RelativeLayout.LEFT_OF, prevId);
			prevId = image.getId();
		}
	}

	/**
	 * Removes the icons of the last build, clears the map and menu, then re-registers the back and
	 * menu buttons so that clicks on them still reach the options handler.
	 */
	public void rebuild()
	{
		for (Object view : itemMap.keySet())
		{
			if (view != backButton && view != menuButton)
				removeView((View) view);
		}
		itemMap.clear();
		menu.clear();
		registerButtons();
		populateMenu();
	}

	public void setOnDropDownItemClickedListener(DropDownItemListener listener)
	{
		ensurePopup();
		forwarder.delegate = listener;
	}

	private void ensurePopup()
	{
		if (popup == null)
		{
			popup = new DropDownPopup(getContext(), dropDownText);
			popup.setListener(forwarder);
			dropDownText.setOnClickListener(new DropDownClickListener(this));
		}
	}

	public TextView getDropDownText()
	{
		return dropDownText;
	}
	public TextView getTitleText()
	{
		return titleText;
	}
	@Override
	public void onClick(View v)
	{
		// Views with no entry in itemMap, such as the drop-down text, fall through and nothing
		// happens.
		MenuItem item = (MenuItem) itemMap.get(v);
		if (item != null)
		{
			Context context = getContext();
			if (fragment != null)
			{
				fragment.onOptionsItemSelected(item);
			}
			else if (context instanceof android.app.Activity)
			{
				((android.app.Activity) context).onOptionsItemSelected(item);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The height is always exactly barHeight, whatever the parent asks for.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Under an AT_MOST width the bar takes the full available width instead of its content
		// width.
		if (mode == MeasureSpec.AT_MOST)
		{
			setMeasuredDimension(width, getMeasuredHeight());
		}
	}

	public void setDisplayHomeAsUpEnabled(boolean value)
	{
		// The back and menu buttons are never shown together through this method.
		if (value)
		{
			backButton.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.GONE);
		}
		else
		{
			backButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.VISIBLE);
		}
	}

	public void setDividerStyle(int style)
	{
	}

	public void setDropDownText(String text)
	{
		dropDownText.setText(text);
		dropDownText.setVisibility(View.VISIBLE);
	}

	public void setDropDownTextOnClickListener(OnClickListener listener)
	{
		// Replaces the toggle listener installed by ensurePopup, so after this a tap no longer
		// opens the popup.
		dropDownText.setOnClickListener(listener);
	}

	public void setTitle(String title)
	{
		titleText.setText(title);
	}
}
