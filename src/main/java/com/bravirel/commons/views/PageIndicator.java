/*
 * Draws count white circles of 3 dp radius in a horizontally centred row, with the
 * page_indicator_gap dimension between them; only the circle at index active is fully opaque.
 * onMeasure and onDraw use the same row width, count * 2 * radius + (count - 1) * gap, so the
 * drawn row matches the measured size; for example, count 3, radius 6 px and gap 10 px give 56 px
 * plus padding.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

/**
 * A row of count dots for a pager; the active page's dot is opaque, the others faded.
 */
public class PageIndicator extends View {
	private int count;
	private int active;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	private final int gap;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = FormatUtils.dpToPx(context, 3);
		gap = FormatUtils.dimenToPx(context, R.dimen.page_indicator_gap);
		paint.setColor(0xffffffff);
	}

	public void setCount(int count) {
		this.count = count;
		// A new count changes the measured width, so this needs a layout pass as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setActive(int index) {
		this.active = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero or negative count gives width 0, which keeps the (count - 1) * gap term from
		// going negative.
		int width = count <= 0 ? 0 : count * 2 * radius + (count - 1) * gap;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = count <= 0 ? 0 : count * 2 * radius + (count - 1) * gap;
		// x starts at the first circle's centre; if active is outside 0..count-1, every circle is
		// drawn faded.
		float x = (getWidth() - width) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setAlpha(i == active ? 255 : 90);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + gap;
		}
	}
}
