/*
 * Base activity that wraps every content view in a ContentLayout and adds swipe-right-to-go-back,
 * optional soft-keyboard tracking, tagged dialog fragments and slide transitions on start and
 * finish. onCreate must run before any setContentView call, because the setContentView overrides
 * and getContainer all go through the layout helper it creates. Dialogs are tagged "dialog-id:"
 * plus their id, so showing an id replaces an open dialog with the same id. Subclasses that return
 * a page name get page entry and exit tracked, and onResume calls AppHelper.exitToMainPager when
 * tracking is on and the cache has expired.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bravirel.commons.stats.StatTracker;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.commons.util.Logger;
import com.bravirel.commons.module.ContentLayout;
import com.bravirel.creditmanager.fragment.DialogActionCallback;
import com.bravirel.creditmanager.fragment.ProgressDialogFragment;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements IntFilter, DialogActionCallback {
    protected Logger log = Logger.getInstance(getClass());
    /**
     * Fallback thresholds for SwipeBackGestureListener; onCreate replaces all three with the
     * device's scaled ViewConfiguration values.
     */
    int pagingTouchSlop = 120;
    int minFlingVelocity = 800;
    int touchSlop = 250;
    boolean swipeBackEnabled = true;
    private boolean trackingEnabled = true;
    private boolean timeRecordEnabled = true;
    private ContentLayout layoutHelper;
    private boolean useContainer = false;
    private GestureDetector gestureDetector;
    /**
     * Last state reported by KeyboardVisibilityListener, which compares against it so
     * onKeyboardVisibilityChanged fires only when the state flips.
     */
    boolean keyboardVisible = false;

    /**
     * Registers a global-layout listener on the view; a null root is logged and ignored.
     */
    private void watchKeyboard(View root) {
        if (root == null) {
            log.error("root == null!");
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this));
    }

    /**
     * Shared path of the three setContentView overrides: sets the wrapped view, attaches the
     * swipe-back detector, and watches the container for the keyboard only if attachContainer was
     * called earlier.
     */
    private void applyContentView(View contentView,
            android.view.ViewGroup.LayoutParams params) {
        if (params == null) {
            super.setContentView(contentView);
        } else {
            super.setContentView(contentView, params);
        }
        initGestureDetector();
        if (useContainer) {
            watchKeyboard(getContainer());
        }
    }

    /**
     * If a dialog with this id's tag exists, returns a new transaction with its removal queued but
     * not yet committed; returns null when there is none, so the caller must commit the
     * transaction or reuse it.
     */
    private FragmentTransaction detachDialogFragment(int id) {
        Fragment former = getSupportFragmentManager().findFragmentByTag("dialog-id:" + Integer.toString(id));
        log.debug("former=null?" + Boolean.toString(former == null));
        FragmentTransaction tx = null;
        if (former != null) {
            tx = getSupportFragmentManager().beginTransaction();
            tx.remove(former);
        }
        return tx;
    }

    /**
     * A new detector is built for each content view and handed to the layout container, so flings
     * over the container reach SwipeBackGestureListener.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(
                this));
        layoutHelper.getContainer().setGestureDetector(gestureDetector);
    }

    /**
     * Ids 1 and 3 both give a progress dialog, differing only in the flag passed to newInstance;
     * any other id returns null, and showDialogFragment then does nothing.
     */
    protected DialogFragment createDialogFragment(int id) {
        DialogFragment fragment = null;
        switch (id) {
            case 3:
                fragment = ProgressDialogFragment.newInstance(true);
                break;
            case 1:
                fragment = ProgressDialogFragment.newInstance(false);
                break;
        }
        return fragment;
    }

    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        return true;
    }

    @Override
    public boolean onDialogAction(int id, Object... params) {
        return true;
    }

    protected void onKeyboardVisibilityChanged(boolean shown) {

    }

    protected void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
    }

    /**
     * Forwards the value to the fragments and always reports false.
     */
    @Override
    public boolean accepts(int what) {
        refreshFragments(what);
        return false;
    }

    /**
     * When an old dialog with the same id exists, its removal and the new show share one
     * transaction, which show commits.
     */
    public final void showDialogFragment(final int id) {
        DialogFragment fragment = createDialogFragment(id);
        if (fragment != null) {
            FragmentTransaction tx = detachDialogFragment(id);

            fragment.show(tx == null ? getSupportFragmentManager().beginTransaction() : tx, "dialog-id:"
                    + Integer.toString(id));
        }
    }

    protected void setTimeRecordEnabled(boolean enabled) {
        this.timeRecordEnabled = enabled;
    }

    public final void dismissDialogFragment(final int id) {
        FragmentTransaction tx = detachDialogFragment(id);
        if (tx != null) {
            tx.commit();
        }
    }

    protected void setSwipeBackEnabled(boolean enabled) {
        this.swipeBackEnabled = enabled;
    }

    /**
     * A null fragment list counts as no fragments; only fragments that are added and implement
     * IntFilter receive the value.
     */
    protected void refreshFragments(int what) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof IntFilter) {

                log.debug("find refreshable framgent:"
                        + fragment.getClass().getSimpleName());
                if (fragment.isAdded()) {
                    log.debug("refresh framgent:"
                            + fragment.getClass().getSimpleName());
                    ((IntFilter) fragment).accepts(what);
                }

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_fast, R.anim.slide_out_right);
    }

    /**
     * The flag is set first so any later setContentView also watches the container; watching
     * starts now only if a container already exists.
     */
    protected void attachContainer() {
        useContainer = true;
        ViewGroup container = getContainer();
        if (container != null) {
            watchKeyboard(container);
        }
    }

    @Override
    public boolean canProceed(int id) {
        return true;
    }

    public ViewGroup getContainer() {
        return layoutHelper.getContainer();
    }

    @Override
    public void onDialogDismissed(int id) {

    }

    /**
     * Every call also shows the title bar.
     */
    public ContentLayout getLayoutHelper() {
        layoutHelper.setVisible(true);
        return layoutHelper;
    }

    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before setContentView, since the content-view overrides and getContainer
        // dereference it.
        layoutHelper = ContentLayout.create(this, false);
        ViewConfiguration configuration = ViewConfiguration.get(this);
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.up) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Only a non-empty page name is tracked, here and in onResume.
        if (!TextUtils.isEmpty(getPageName())) {
            StatTracker.getInstance(this).trackPageExit(getPageName());
        }
        if (timeRecordEnabled) {
            AppPrefs.saveLastExitTime(this, System.currentTimeMillis());
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        layoutHelper.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getPageName())) {
            StatTracker.getInstance(this).trackPageEntrance(getPageName());
        }
        if (trackingEnabled && AppHelper.isCacheExpired(this)) {
            AppHelper.exitToMainPager(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        applyContentView(layoutHelper.inflate2(layoutResID), null);
    }

    @Override
    public void setContentView(View view) {

        applyContentView(layoutHelper.wrap(view), null);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        applyContentView(layoutHelper.wrap(view), params);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_fast);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_fast);
    }
}
