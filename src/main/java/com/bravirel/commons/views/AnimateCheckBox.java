/*
 * Two-state toggle drawn as an image that slides between the left and right edges of the layout.
 * initViews builds both image views and both slide animations once. A click goes through onClick,
 * which asks the CheckChangingListener and only then flips the state with animation, while
 * setChecked flips it silently. applyChecked keeps the image visibility, the view's selected state
 * and the checked field in step, and setEnabled hides both images while the view is disabled.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

/**
 * 加动态的画面效果的选择框，主要是设置动画
 * 
 */
public class AnimateCheckBox extends RelativeLayout implements
		View.OnClickListener {

	private CheckChangingListener checkStateListener;
	private boolean checked = false;
	private ImageView uncheckedImage;
	private ImageView checkedImage;
	private Animation checkedAnimation;
	private Animation uncheckedAnimation;

	public AnimateCheckBox(Context context) {
		this(context, null);
	}

	public AnimateCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimateCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		setBackgroundResource(R.drawable.button_bg_selected_normal);

		// image states
		uncheckedImage = new ImageView(context);
		uncheckedImage.setImageResource(R.drawable.cmd_cycle_clear);
		uncheckedImage.setAdjustViewBounds(true);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE. The unchecked image sits at the left edge, centred
		// vertically, and the checked image sits at the right edge and is hidden at first.
		lp.addRule(ALIGN_PARENT_LEFT, -1);
		lp.addRule(CENTER_VERTICAL, -1);
		addView(uncheckedImage, lp);

		checkedImage = new ImageView(context);
		checkedImage.setImageResource(R.drawable.cmd_cycle_clear);
		checkedImage.setAdjustViewBounds(true);
		checkedImage.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT, -1);
		addView(checkedImage, lp);

		checkedImage.measure(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// calculate animation width
		int animationWidth = FormatUtils.dimenToPx(context,
				R.dimen.image_move_range) - checkedImage.getMeasuredWidth();
		// The travel is the move range minus the image width. For example, a 60px range and a 20px
		// image give 40px: the checked image starts 40px left of its right-edge spot and slides
		// into place, and the unchecked image starts 40px right of its left-edge spot. fillAfter
		// keeps the end position.
		checkedAnimation = new TranslateAnimation(-animationWidth, 0, 0, 0);
		checkedAnimation.setDuration(300);
		checkedAnimation.setFillAfter(true);
		checkedAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		uncheckedAnimation = new TranslateAnimation(animationWidth, 0, 0, 0);
		uncheckedAnimation.setDuration(300);
		uncheckedAnimation.setFillAfter(true);
		uncheckedAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());

		setOnClickListener(this);
	}

	/**
	 * The only place where checked changes; it also copies the state into the view's selected
	 * flag.
	 */
	private void applyChecked(boolean checked, boolean animate) {
		updateImages(checked, animate);
		setSelected(checked);
		this.checked = checked;
	}

	private void updateImages(boolean checked, boolean animate) {
		// Clearing first stops a slide that is still running and removes the end position it
		// holds, so a quick second toggle starts clean.
		uncheckedImage.clearAnimation();
		checkedImage.clearAnimation();

		if (checked) {
			checkedImage.setVisibility(View.VISIBLE);
			uncheckedImage.setVisibility(View.GONE);
			if (animate) {
				checkedImage.startAnimation(checkedAnimation);
			}
		} else {
			checkedImage.setVisibility(View.GONE);
			uncheckedImage.setVisibility(View.VISIBLE);
			if (animate) {
				uncheckedImage.startAnimation(uncheckedAnimation);
			}
		}
	}

	public boolean getChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		if (checkStateListener != null) {
			// With no listener set, or with a listener that returns false, a click changes
			// nothing.
			if (checkStateListener.onCheckChanging(this, !checked)) {
				applyChecked(!checked, true);
			}
		}

	}

	/**
	 * No animation and no listener call.
	 */
	public void setChecked(boolean checked) {
		applyChecked(checked, false);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Re-enabling redraws the current state without animation.
		if (enabled) {
			updateImages(getChecked(), false);
		} else {
			checkedImage.setVisibility(View.GONE);
			uncheckedImage.setVisibility(View.GONE);
		}
	}

	public void setOnCheckStateChangedListener(CheckChangingListener listener) {
		checkStateListener = listener;
	}

}
