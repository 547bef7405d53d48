// Stand-in for the SlidingMenu library (package slidingmenu.lib, shrunk names), which is served by
// no registry here: a layout whose first child is the menu, lying behind its second child, the
// content. The content slides to the right to show the menu (a horizontal swipe, or in code) and
// back (a swipe back, a tap on the content's visible edge, or c(boolean)). Written from the app's
// calls; the listener (m) is told of each opening.
package slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** The menu (child 0) behind the content (child 1); setSlidingEnabled(false) stops the swipes. */
public class SlidingMenu extends FrameLayout {
    private final int touchSlop;
    /** Width of the content left in sight while the menu shows. */
    private final int behindOffset;
    private m openListener;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private float downX;
    private float downY;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnOpenListener(m listener) {
        openListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Slides the content aside to show the menu. */
    public void showMenu() {
        if (!menuShowing) {
            menuShowing = true;
            place(true);
            if (openListener != null) {
                openListener.a();
            }
        }
    }

    /** Closes the menu, showing the content; animated or at once. */
    public void c(boolean animate) {
        if (menuShowing) {
            menuShowing = false;
            place(animate);
        }
    }

    private void place(boolean animate) {
        View menu = getChildAt(0);
        View content = getChildAt(1);
        float x = menuShowing ? getWidth() - behindOffset : 0;
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        content.animate().cancel();
        if (animate) {
            content.animate().translationX(x).setDuration(250);
        } else {
            content.setTranslationX(x);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getChildAt(1).setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
    }

    /** A touch on the content while the menu shows, or a swipe the open/closed way, is taken. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return menuShowing && downX >= getWidth() - behindOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                return drag(Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && (dx > 0) != menuShowing);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag(Math.abs(event.getX() - downX) > touchSlop);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx > touchSlop) {
                showMenu();
            } else {
                c(true);
            }
        }
        return true;
    }

    /** A swipe taken is this layout's: as a dragging view does, it asks its ancestors to let it be. */
    private boolean drag(boolean taken) {
        if (taken && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return taken;
    }
}
