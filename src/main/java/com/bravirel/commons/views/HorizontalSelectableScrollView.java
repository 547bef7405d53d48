/*
 * Horizontal strip of adapter views separated by divider images, in which one item is centred at a
 * time and scrolling settles on the nearest item. setAdapter fills an inner LinearLayout and takes
 * the item width, divider width and side padding from the first item and first divider, and
 * positions and scroll offsets are converted through that fixed unit. A fling or a touch release
 * restarts the snap thread. When the thread reports the end of a scroll through onScrollFinished,
 * the strip snaps to the nearest item and reports it to the OffsetListener, and every scroll
 * change reports a new centred index to the IndexListener. Locking blocks touches and item clicks.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BaseListAdapter;

public class HorizontalSelectableScrollView extends HorizontalScrollView
        implements View.OnClickListener {

    Logger log = Logger.getInstance(HorizontalSelectableScrollView.class);

    private Thread scrollThread;
    private LinearLayout container;
    private int currentPosition = 0;
    private BaseListAdapter adapter;

    volatile int scrollTarget;

    /**
     * Width of one item and of one divider, taken from the first of each in populateItems; their
     * sum is the scroll distance between neighbouring items.
     */
    private int itemWidth;
    private int itemSpacing;
    /**
     * Screen width rather than this view's width, so the centring assumes the view spans the
     * screen.
     */
    private int containerWidth;

    /**
     * Main-thread handler; its queued work is dropped every time the snap thread is stopped.
     */
    Handler handler;

    private IndexListener positionListener;
    private OffsetListener selectionListener;
    /**
     * When true, touches are swallowed and item clicks are ignored, but scrollToPosition and
     * setSelection still move the strip.
     */
    private boolean locked = false;
    private int dividerResource = R.drawable.icon_loan_dotted_bg;

    public HorizontalSelectableScrollView(Context context) {
        this(context, null);
    }

    public HorizontalSelectableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSelectableScrollView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void scrollToRaw(int x, int y) {
        super.scrollTo(x, y);
    }

    private void init(Context context) {
        handler = new Handler(context.getMainLooper());

        containerWidth = UiUtils.getScreenWidth(context);
        container = new LinearLayout(context);

        // container should hold children vertically centered
        container.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        addView(container, lp);
    }

    /**
     * The old thread has its queued handler work dropped, is interrupted and is joined before the
     * new one starts. join blocks the caller, and an interrupt during the join is ignored and the
     * new thread starts anyway.
     */
    private void restartSnapThread() {
        if (AppHelper.isThreadAlive(scrollThread)) {
            handler.removeCallbacksAndMessages(null);
            scrollThread.interrupt();
            try {
                scrollThread.join();
            } catch (InterruptedException e) {
                // invoke next line anyway
            }
        }

        // set new thread
        scrollThread = new ScrollSettleThread(this);
        scrollThread.start();
    }

    private void updateCurrentPosition(int scrollX) {
        int newPosition = positionForScrollX(scrollX);
        // The index is stored even without an adapter, but the listener hears of it only when an
        // adapter is set and the index has changed.
        if (currentPosition != newPosition) {
            if (adapter != null) {
                if (positionListener != null) {
                    positionListener.onIndexChanged(newPosition);
                }
            }
            currentPosition = newPosition;
        }
    }

    /**
     * Uses the same rounding as positionForScrollX, so the strip settles on the item nearest the
     * current offset and then reports that index as the selection.
     */
    private void snapToNearest() {
        if (adapter != null) {
            // round to the nearest position and scroll there
            int scrollXNow = getScrollX();
            int position = positionForScrollX(scrollXNow);

            scrollToPosition(position);

            if (selectionListener != null) {
                selectionListener.onOffsetChanged(position);
            }
        }
    }

    final void onScrollFinished(int x) {
        // triggered by snap thread
        snapToNearest();
        log.debug("onScrollFinished:" + x);
    }

    /**
     * Rounds an offset to the nearest item index. With a unit of 220, offsets up to 110 give 0,
     * 111 to 329 give 1 and 330 gives 2, and the result is capped at the last index.
     */
    private int positionForScrollX(int x) {
        int position = 0;
        if (adapter != null) {
            int unit = itemWidth + itemSpacing;
            if (x > unit / 2) {
                position = (x - unit / 2) / unit + 1;
                position = Math.min(position, adapter.getCount() - 1);
            }
        }
        return position;
    }

    /**
     * Rebuilds the whole strip from the adapter on each call; it is called only from setAdapter.
     */
    private void populateItems() {
        if (adapter == null) {
            log.error("adapter == null");
            return;
        }

        container.removeAllViews();
        int count = adapter.getCount();
        if (count > 0) {
            View v;
            View dividerView;

            for (int i = 0; i < count; i++) {
                v = adapter.getView(i, null, this);
                // The index stored in the tag is what onClick reads to scroll to a tapped item.
                v.setTag(Integer.valueOf(i));
                v.setOnClickListener(this);

                if (i == 0) {
                    v.measure(
                            MeasureSpec
                                    .makeMeasureSpec(containerWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    itemWidth = v.getMeasuredWidth();
                    // Equal side padding centres item i at offset i * unit. For example, a 720
                    // screen and a 200 item give padding 260, so item 0's centre at 360 is
                    // mid-screen at offset 0.
                    int padding = (containerWidth - itemWidth) / 2;

                    log.debug("unitWidth:" + itemWidth);
                    log.debug("padding:" + padding);

                    container.setPadding(padding, 0, padding, 0);
                }
                container.addView(v);

                // add divider for non-last element
                if (i < count - 1) {
                    // There is no divider after the last item, so with a single item no divider is
                    // measured and itemSpacing keeps its previous value.
                    dividerView = new ImageView(getContext());
                    dividerView.setBackgroundResource(dividerResource);

                    if (i == 0) {
                        // calculate measurement
                        dividerView
                                .measure(
                                        MeasureSpec.makeMeasureSpec(containerWidth,
                                                MeasureSpec.AT_MOST),
                                        MeasureSpec.makeMeasureSpec(0,
                                                MeasureSpec.UNSPECIFIED));
                        // Only the first divider is measured, and every gap is taken to be this
                        // wide.
                        itemSpacing = dividerView.getMeasuredWidth();
                    }
                    container.addView(dividerView);
                }
            }

        }
    }

    /**
     * Animated move to an item; any running snap thread is stopped first, in the same way as in
     * restartSnapThread.
     */
    public void scrollToPosition(int position) {
        // end our snap
        if (AppHelper.isThreadAlive(scrollThread)) {
            handler.removeCallbacksAndMessages(null);
            scrollThread.interrupt();
            try {
                scrollThread.join();
            } catch (InterruptedException e) {
                // invoke next line anyway
            }
        }

        // just scroll to that given item
        // calculate x first
        if (adapter != null) {
            // Only the upper end is clamped. For example, position 9 with 5 items goes to 4, at
            // offset 4 * unit.
            position = Math.min(position, adapter.getCount() - 1);
            smoothScrollTo(position * (itemWidth + itemSpacing), 0);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public void fling(int velocityX) {
        // A release that turns into a fling restarts the thread again here, replacing the one that
        // onTouchEvent had just started.
        super.fling(velocityX);
        restartSnapThread();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        if (!isLocked()) {
            Object data = v.getTag();
            if (data instanceof Integer) {
                scrollToPosition(((Integer) data).intValue());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Queued handler work is dropped and the thread is interrupted but not joined, so
        // detaching does not block.
        handler.removeCallbacksAndMessages(null);
        if (AppHelper.isThreadAlive(scrollThread)) {
            scrollThread.interrupt();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll step, including animated ones, updates the centred index.
        updateCurrentPosition(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the touch, so a locked strip cannot be dragged.
        if (locked) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restarted before the base class handles the release; if that release becomes a
                // fling, fling restarts the thread again.
                restartSnapThread();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Passing null leaves the old item views in place and only logs an error.
     */
    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        populateItems();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnPositionChangedListener(IndexListener listener) {
        positionListener = listener;
    }

    public void setOnSelectionChangedListener(OffsetListener listener) {
        selectionListener = listener;
    }

    /**
     * Same as scrollToPosition but jumps without animation, through scrollToRaw, which calls the
     * base scrollTo; onScrollChanged still updates the index.
     */
    public void setSelection(int position) {
        // end our snap
        if (AppHelper.isThreadAlive(scrollThread)) {
            handler.removeCallbacksAndMessages(null);
            scrollThread.interrupt();
            try {
                scrollThread.join();
            } catch (InterruptedException e) {
                // invoke next line anyway
            }
        }

        // just jump to that given item
        // calculate x first
        if (adapter != null) {
            position = Math.min(position, adapter.getCount() - 1);
            scrollToRaw(position * (itemWidth + itemSpacing), 0);
        }
    }
}
