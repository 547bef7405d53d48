/*
 * Wraps a ListView so that pulling past its top or bottom edge reveals a header or footer panel
 * and, when released fully open, calls a refresh listener. Both panels sit outside the visible
 * area and are shown by changing this view's single vertical scroll offset, so the two panel
 * positions are not independent. Touch moves are intercepted only at the matching list edge and
 * damped into a padding value. Animated slides run on a ScrollAnimationThread whose steps return
 * through RefreshHandler; landing fully open swaps the panel for an in-list loading row and
 * notifies the listener, and the finish methods slide it shut.
 */
package com.bravirel.commons.views.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BaseListAdapter;

public class PullToRefreshView extends RelativeLayout implements AbsListView.OnScrollListener{

    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    /**
     * Which edge the current gesture pulls; set by checkPullIntercept only when it accepts a move,
     * and read on move and release in onTouchEvent.
     */
    private int pullState;


    /**
     * Replaced in initialize by the platform's scaled touch slop; intercept deltas smaller than
     * this are ignored.
     */
    private int touchSlop=10;

    /**
     * When true, pulls at that edge are no longer intercepted and a refresh request at that edge
     * only runs the finish method.
     */
    private boolean headerLoadComplete=false;
    private boolean footerLoadComplete=false;

    /**
     * Per-edge state: DONE while hidden or under-pulled, RELEASE once pulled fully open,
     * REFRESHING from release until the finish method sets DONE again.
     */
    static final private int DONE_STATE = 2;
    private int headerState = DONE_STATE;
    static final private int RELEASE_STATE = 3;
    static final private int REFRESHING_STATE = 4;
    private int footerState = DONE_STATE;

    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    /**
     * Overlay panels built by createHeader and createFooter, distinct from headerListView and
     * footerListView, the loading rows placed inside the list.
     */
    View headerView, footerView;
    /**
     * Height each panel is measured to, taken from a dimension resource; measureView applies it as
     * an exact height.
     */
    private int maxHeaderHeight;

    /**
     * Measured panel heights: a padding of minus this value means the panel is fully hidden, zero
     * means fully shown, and pulls clamp at plus this value.
     */
    private int headerHeight, footerHeight;
    ListView listView;
    private BaseListAdapter adapter;

    private TextView footerTipText, headerTipText, lastUpdatedText;
    private ImageView headerArrow, footerArrow;
    private ProgressBar headerProgress, footerProgress;
    private AbsListView.OnScrollListener scrollListener;

    private LayoutInflater inflater;
    private RotateAnimation flipUpAnimation, flipDownAnimation;
    private View footerListView;
    private View headerListView;
    /**
     * Raw screen Y of the last handled touch; raw coordinates are used because this view scrolls
     * itself, which would shift view-relative Y between events.
     */
    private int lastTouchY;
    private boolean touchDisabled;

    /**
     * Current slide animation for each edge; scrollHeaderTo and scrollFooterTo cancel the old one
     * before starting another.
     */
    private Thread headerAnimThread;
    private Thread footerAnimThread;

    Logger logger=Logger.getInstance(this.getClass());

    public PullToRefreshView(Context context) {
        super(context, null);
        initialize(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Clamps num into the range a to b, then truncates toward zero; e.g. clamp(-81.4f, -100, 100)
     * gives -81.
     */
    private int clamp(float num, final int a, final int b) {
        num = Math.max(num, a);
        num = Math.min(b, num);
        return (int) num;
    }


    @SuppressLint("HandlerLeak")
    private void initialize(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        // The handler binds to the constructing thread and must exist before any scroll call,
        // because createHeader already calls scrollHeaderTo during inflation.
        refreshHandler=new RefreshHandler(this);
        maxHeaderHeight =FormatUtils.dimenToPx(context,R.dimen.commons_varSize_dip50);
        // Each flip rotates the arrow about its centre over 250 ms and keeps its end angle, so the
        // arrow stays turned until clearAnimation is called.
        flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setFillEnabled(true);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Read by ScrollAnimationThread to post steps; message what 1 carries header steps and what 2
     * footer steps.
     */
    Handler refreshHandler ;



    /**
     * Measures a panel before layout so its height is known: a positive maxWidth is applied as an
     * exact height, otherwise height is unspecified; the width comes from the view's layout
     * params, defaulting to fill-parent by wrap-content.
     */
    private void measureView(View view,int maxWidth) {
        ViewGroup.LayoutParams p = view.getLayoutParams();

        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        if (maxWidth > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        }
        view.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * Two-phase refresh: with animation true it marks the header refreshing and slides the overlay
     * fully open; when that slide lands on 0, RefreshHandler calls back with false, which snaps
     * the overlay shut, shows the in-list loading row and notifies the listener.
     */
    void refreshHeader(boolean animation){
    	if(headerLoadComplete){
    		finishHeaderRefresh();
    		return;
    	}
        if (animation) {
            headerState = REFRESHING_STATE;
            scrollHeaderTo(0, true);
            lastUpdatedText.setVisibility(View.GONE);
            headerArrow.setVisibility(View.GONE);
            headerArrow.clearAnimation();
            headerProgress.setVisibility(View.VISIBLE);
            headerTipText.setText(R.string.commons_str_pull_refresh_header_loading);
            headerListView.setVisibility(View.GONE);
        } else {
            headerState = REFRESHING_STATE;
            // From here the visible loading indicator is the list row rather than the overlay.
            scrollHeaderTo(-headerHeight, false);
            headerListView.setVisibility(View.VISIBLE);
            if (headerRefreshListener != null) {
                headerRefreshListener.onHeaderRefresh(PullToRefreshView.this);
            }

        }
    }

    /**
     * Decides whether a move, measured from the ACTION_DOWN point, starts a pull: it must reach
     * the touch slop, no edge may be refreshing, and the list must sit at the edge the finger
     * moves away from. A positive delta (finger moving down) checks the top and a negative one the
     * bottom.
     */
    private boolean checkPullIntercept(int delta) {
        if (Math.abs(delta) < touchSlop) {
            return false;
        }

        if (headerState == REFRESHING_STATE ||
        		footerState==REFRESHING_STATE) {
        	logger.debug("refreshing");
            return false;
        }

        if (listView != null) {
        	if(delta> 0 && !headerLoadComplete){//drag down
                View firstInListX = listView.getChildAt(0);
                // No child views means the list is empty, so the pull is accepted without a
                // position check.
                if (firstInListX == null) {
                    pullState = PULL_DOWN_STATE;//empty
                    return true;
                }

                // Position 0 is the loading-row container from addListHeader; together the two
                // branches below accept any first-child top at or above the list's top edge.
                if (listView.getFirstVisiblePosition() == 0) {//first element
                    if (firstInListX.getTop() == 0) {//paddingTop=0
                        pullState = PULL_DOWN_STATE;
                        return true;//on top, should drag
                    } else if (firstInListX.getTop() <= 0) {
                        pullState = PULL_DOWN_STATE;
                        return true;
                    }
                }
            }else if(delta<0&&!footerLoadComplete){
            	logger.debug("test");
            	// With no children the index is -1, and ViewGroup.getChildAt returns null for an
            	// out-of-range index.
            	View lastInListX=listView.getChildAt(listView.getChildCount()-1);
                if(lastInListX==null){
                	pullState = PULL_UP_STATE;//empty
                    return true;
                }
                // The count includes the header and footer rows added to the list, so the footer
                // container must be visible with its bottom inside this view's height.
                if (listView.getLastVisiblePosition() >= (listView.getCount() - 1)) {//last element
                    if (lastInListX.getBottom() <= getHeight()) {//paddingBottom=0
                        pullState = PULL_UP_STATE;
                        return true;//on bottom,should drag
                    }
                }
            }
        }

        return false;
    }

    /**
     * Inflates the overlay header, measures it to maxHeaderHeight, hides it at padding
     * -headerHeight, then adds headerHeight of extra top padding above its content; that blank
     * space is what shows when a pull overshoots toward the +headerHeight clamp. The id lets
     * setupListView place the list below it.
     */
    private void createHeader() {
        headerView = inflater.inflate(R.layout.commons_pulltorefresh_header, PullToRefreshView.this, false);

        headerView.setFocusable(false);
        headerView.setClickable(false);
        headerView.setId(R.id.pullToRefreshHeader);

        headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        headerTipText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_text);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_last_updated);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

        measureView(headerView, (int) maxHeaderHeight);
        headerHeight = headerView.getMeasuredHeight();

        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // Runs before addView: with -headerHeight this marks the header invisible and sets this
        // view's scrollY to 0.
        scrollHeaderTo(-headerHeight, false);

        headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() + headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());

        addView(headerView, headerLayoutParams);

    }

    /**
     * Builds an in-list copy of the header preset to its loading look and adds it as the list's
     * first header row. The inflated view is wrapped in a FrameLayout and only the inner view is
     * hidden, so the row stays in the list while its height follows the inner view's visibility.
     * The locals shadow the same-named fields, which keep referring to the overlay header.
     */
    private void addListHeader() {
        FrameLayout container = new FrameLayout(getContext());
        View view = inflater.inflate(R.layout.commons_pulltorefresh_header, container, false);
        headerListView = view;
        container.addView(view);

        ImageView headerArrow = (ImageView) container.findViewById(R.id.pull_to_refresh_header_arrow);

        TextView headerTipText = (TextView) container.findViewById(R.id.pull_to_refresh_header_text);

        TextView lastUpdatedText = (TextView) container.findViewById(R.id.pull_to_refresh_header_last_updated);

        ProgressBar headerProgress = (ProgressBar) container.findViewById(R.id.pull_to_refresh_progress);

        lastUpdatedText.setVisibility(View.GONE);
        headerArrow.setVisibility(View.GONE);
        headerProgress.setVisibility(View.VISIBLE);
        headerTipText.setText(R.string.commons_str_pull_refresh_header_loading);
        // ListView on older platforms accepts header views only before an adapter is set; this
        // runs from onFinishInflate, before setAdapter here can be used.
        listView.addHeaderView(container);
        view.setVisibility(View.GONE);

    }

    /**
     * Moves the header by a damped delta and flips the arrow and text only when the padding
     * crosses zero: reaching 0 or more enters RELEASE once, falling back between -headerHeight and
     * 0 returns to DONE once. The state checks keep the flip from restarting on every move event.
     */
    private void updateHeaderPull(int delta) {

        int newPadding = moveHeader(delta);

        if (newPadding >= 0 && headerState != RELEASE_STATE) {
            headerTipText.setText(R.string.commons_str_pull_refresh_header_pull_release);
            lastUpdatedText.setVisibility(View.VISIBLE);
            headerArrow.clearAnimation();
            headerArrow.startAnimation(flipUpAnimation);
            headerState = RELEASE_STATE;
        } else if (newPadding < 0 && newPadding > -headerHeight && headerState != DONE_STATE) {
            headerArrow.clearAnimation();
            headerArrow.startAnimation(flipDownAnimation);
            headerTipText.setText(R.string.commons_str_pull_refresh_header_pull_to_refresh);

            headerState = DONE_STATE;
        }
    }

    /**
     * Adds 38% of the finger movement to the current padding and clamps to plus or minus
     * headerHeight; e.g. with headerHeight 100, a hidden header at -100 and a 50 px downward move
     * give -100 + 19 = -81.
     */
    private int moveHeader(int plus) {

        float newPaddingF = getHeaderTopPadding() + plus * 0.38f;//damping
        int newPadding = clamp(newPaddingF,(int) -headerHeight,headerHeight); 

        scrollHeaderTo(newPadding, false);
        return newPadding;
    }

    /**
     * Bottom-edge mirror of createHeader: the extra padding goes below the content, and the id
     * lets setupListView keep the list above it.
     */
    private void createFooter() {
        footerView = inflater.inflate(R.layout.commons_pulltorefresh_footer, PullToRefreshView.this, false);

        footerView.setFocusable(false);
        footerView.setClickable(false);
        footerView.setId(R.id.pullToRefreshFooter);

        footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_refresh_footer_arrow);
        footerTipText = (TextView) footerView.findViewById(R.id.pull_to_refresh_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_footer_progress);

        this.measureView(footerView, (int) maxHeaderHeight);
        footerHeight = footerView.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        scrollFooterTo(-footerHeight, false);

        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), footerView.getPaddingBottom() + footerHeight);

        this.addView(footerView, layoutParams);

    }

    /**
     * Bottom-edge mirror of addListHeader: a hidden loading row inside a non-focusable,
     * non-clickable FrameLayout, added as the list's footer.
     */
    private void addListFooter() {
    	FrameLayout container=new FrameLayout(getContext());
    	View view=inflater.inflate(R.layout.commons_pulltorefresh_footer, listView, false);
    	footerListView=view;
    	container.addView(view);
    	container.setFocusable(false);
    	container.setClickable(false);
    	
    	ImageView footerArrow = (ImageView) container.findViewById(R.id.pull_to_refresh_footer_arrow);
        TextView footerTipText = (TextView) container.findViewById(R.id.pull_to_refresh_footer_text);
        ProgressBar footerProgress = (ProgressBar) container.findViewById(R.id.pull_to_refresh_footer_progress);
    	
        footerArrow.setVisibility(View.GONE);
        footerTipText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        footerTipText.setText(R.string.commons_str_pull_refresh_footer_loading);
        listView.addFooterView(container);
        view.setVisibility(View.GONE);
    }
    
    /**
     * Footer counterpart of updateHeaderPull; an upward pull gives a negative delta, which
     * moveFooter turns into a growing padding.
     */
    private void updateFooterPull(int delta) {

        int newPadding = moveFooter(delta);

        if (newPadding >= 0 && footerState != RELEASE_STATE) {
            footerTipText.setText(R.string.commons_str_pull_refresh_footer_release);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(flipUpAnimation);
            footerState = RELEASE_STATE;
        } else if (newPadding < 0 && newPadding > -footerHeight && footerState != DONE_STATE) {

            footerArrow.clearAnimation();
            footerArrow.startAnimation(flipDownAnimation);
            footerTipText.setText(R.string.commons_str_pull_refresh_footer_pull_to_refresh);
            footerState = DONE_STATE;
        }

    }

    /**
     * Subtracts the damped delta because pulling up gives a negative one; e.g. footerHeight 100,
     * padding -100 and delta -50 give -100 + 19 = -81, clamped to plus or minus footerHeight.
     */
    private int moveFooter(int plus) {

        final float padding = getFooterBottomPadding() - plus * 0.38f;
        int newPadding =clamp(padding,-footerHeight, footerHeight);
        scrollFooterTo(newPadding, false);
        return newPadding;
    }

    /**
     * Footer counterpart of refreshHeader; its second phase also moves the list to its last
     * position, the now visible loading row, before notifying the listener.
     */
    void refreshFooter(boolean animation) {

    	if(footerLoadComplete){
    		finishFooterRefresh();
    		return;
    	}
        if (animation) {
            footerState = REFRESHING_STATE;
            scrollFooterTo(0, true);
            footerArrow.setVisibility(View.GONE);
            footerArrow.clearAnimation();
            footerProgress.setVisibility(View.VISIBLE);
            footerTipText.setText(R.string.commons_str_pull_refresh_footer_loading);
            footerListView.setVisibility(View.GONE);
        } else {
            footerState = REFRESHING_STATE;
            scrollFooterTo(-footerHeight, false);
            footerListView.setVisibility(View.VISIBLE);
            int count=listView.getCount();
            if(count>0){
            	listView.smoothScrollToPosition(count-1);
                listView.setSelection(count-1);
            }

            if (footerRefreshListener != null) {
                footerRefreshListener.onFooterRefresh(PullToRefreshView.this);
            }

        }
    }

    /**
     * Inverse of setFooterBottomPadding: scrollY 0 reads as -footerHeight (hidden) and scrollY
     * footerHeight reads as 0 (fully shown).
     */
    private int getFooterBottomPadding() {

        return getScrollY() - footerHeight;
    }

    /**
     * Inverse of setHeaderTopPadding: scrollY 0 reads as -headerHeight and scrollY -headerHeight
     * reads as 0, so the header is revealed by negative scrollY.
     */
    private int getHeaderTopPadding() {
   
        return -getScrollY() - headerHeight;
    }

    /**
     * Takes the last ListView among the direct children, since the loop keeps overwriting, and
     * throws if there is none. The layout rules refer to the panel ids, so this runs after
     * createHeader and createFooter. It installs this view as the list's scroll listener, so
     * callers must use setOnScrollListener, which onScroll forwards to.
     */
    private void setupListView() {

        for (int x = 0; x < getChildCount(); ++x) {
            View listViewX = getChildAt(x);
            if (listViewX instanceof ListView) {
                listView = (ListView) listViewX;
            }
        }
        if (listView == null) {
            throw new IllegalArgumentException("must contain a ListView !");
        }

        android.view.ViewGroup.LayoutParams listLayoutParams = listView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams;

        if (listLayoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        } else if (listLayoutParams instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) listLayoutParams;
        } else {
            layoutParams = new RelativeLayout.LayoutParams(listLayoutParams);

        }
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.pullToRefreshFooter);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.pullToRefreshHeader);
        addListHeader();
        addListFooter();
        listView.setOnScrollListener(this);

    }


    /**
     * Stops a running header slide before a new position is set: queued step messages are dropped
     * and the thread interrupted; an interrupt during its sleep ends it without sending its final
     * message, so that slide cannot start the refresh phase.
     */
    private void cancelHeaderAnim(){
        // message what 1: header scroll step
        refreshHandler.removeMessages(1);
        if(AppHelper.isThreadAlive(headerAnimThread)){
            headerAnimThread.interrupt();
            headerAnimThread=null;
        }
    }


    /**
     * Footer counterpart of cancelHeaderAnim, for message what 2.
     */
    private void cancelFooterAnim(){
        // message what 2: footer scroll step
        refreshHandler.removeMessages(2);
        if(AppHelper.isThreadAlive(footerAnimThread)){
            footerAnimThread.interrupt();
            footerAnimThread=null;
        }
    }
    /**
     * Applies a footer padding by scrolling this view: val -footerHeight maps to scrollY 0 and
     * hides the panel; with footerHeight 100, val -40 gives scrollY 60 and a visible panel.
     */
    final void setFooterBottomPadding(int val) {

        if(val<=-footerHeight){
            footerView.setVisibility(View.INVISIBLE);
        }else{
            footerView.setVisibility(View.VISIBLE);
        }
        updateFooterLayer(val);

        scrollTo(0,footerHeight+val);
    }


    /**
     * Applies a header padding as scrollY = -val - headerHeight; with headerHeight 100, val 0
     * gives scrollY -100 (fully open) and val 100 gives -200, exposing the blank top padding from
     * createHeader.
     */
    final void setHeaderTopPadding(int val) {
        if(val<=-headerHeight){
            headerView.setVisibility(View.INVISIBLE);
        }else{
            headerView.setVisibility(View.VISIBLE);
        }
        updateHeaderLayer(val);
        scrollTo(0,-val-headerHeight);
    }




    /**
     * Shrinks this view's top and bottom padding by twice each panel's measured height, matching
     * the extra padding createHeader and createFooter added, so both panels start beyond the
     * visible bounds. It needs those heights, so it runs after both panels are created.
     */
    protected final void adjustPadding() {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = getPaddingRight();
        int b = getPaddingBottom();


        setPadding(l, t + headerHeight * -2, r, b + footerHeight * -2);
    }

    /**
     * Moves the header to padding y either at once or through a ScrollAnimationThread starting
     * from the current padding and posting what 1 steps; any earlier header slide is cancelled
     * first.
     */
    protected void scrollHeaderTo(int y, boolean animation) {
    	cancelHeaderAnim();
        if (animation) {
            headerAnimThread=new ScrollAnimationThread(PullToRefreshView.this, getHeaderTopPadding(), y, 1);
            headerAnimThread.start();
        } else {
            setHeaderTopPadding(y);
        }

    }


    /**
     * Footer counterpart of scrollHeaderTo, posting what 2 steps.
     */
    protected void scrollFooterTo(int y, boolean animation) {
    	cancelFooterAnim();
        if (animation) {
            footerAnimThread=new ScrollAnimationThread(PullToRefreshView.this, getFooterBottomPadding(), y, 2);
            footerAnimThread.start();
        } else {
            setFooterBottomPadding(y);
        }

    }

    /**
     * The caller's view goes after the loading-row header added in setupListView; listView is set
     * only once inflation has finished.
     */
    public void addListHeaderView(View v){
        listView.addHeaderView(v);
    }

    /**
     * True stops upward pulls from being intercepted and makes refreshFooter only finish.
     */
    public void setFooterLoadComplete(boolean loadComplete){
		this.footerLoadComplete=loadComplete;
    }

    /**
     * Ends a header refresh: hides the in-list row and, if that row was on screen with the list at
     * its top, snaps the overlay to where the row ended and slides it shut, so the loading panel
     * retracts instead of vanishing. The row container's getBottom still holds the old layout
     * because the hide only takes effect at the next layout pass. Then the overlay widgets return
     * to their idle look and the state to DONE.
     */
    public void finishHeaderRefresh() {
    	headerListView.setVisibility(View.GONE);
        if(headerListView.getParent() instanceof View){
            int top=((View)headerListView.getParent()).getBottom();
            if(top>0&& listView.getFirstVisiblePosition()==0){
                logger.debug("bottom--->"+top);
                // A padding of top minus headerHeight puts the overlay's bottom at the row's
                // bottom; e.g. headerHeight 100 and row bottom 100 give padding 0, fully open,
                // before sliding to -100.
                scrollHeaderTo(top-headerHeight,false);
                scrollHeaderTo(-headerHeight, true);
                if(listView.getCount()>1){
                	int topY=1;
                    // Position 1 is the first entry after the loading-row container at 0.
                    listView.setSelection(topY);
                    listView.smoothScrollToPosition(topY);
                }
            }else{
                logger.debug("bottom <=0 ");
            }

        }

        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.clearAnimation();
        headerTipText.setText(R.string.commons_str_pull_refresh_header_pull_to_refresh);
        headerProgress.setVisibility(View.GONE);
        headerState = DONE_STATE;
    }



    /**
     * From API 11 on, picks a hardware layer while the header is at least partly shown and none
     * once it is hidden, and posts a HeaderLayerTask only when that differs from this view's
     * current layer type.
     */
    public void updateHeaderLayer(int padding){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int layerType = padding  > -headerHeight ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;

            if(layerType!= ViewCompat.getLayerType(this)){
                this.post(new HeaderLayerTask(PullToRefreshView.this,layerType));

            }
        }
    }
    /**
     * Footer counterpart of updateHeaderLayer; both compare against the layer type of this same
     * view.
     */
    public void updateFooterLayer(int padding){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int layerType = padding > -footerHeight ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
            if(layerType!= ViewCompat.getLayerType(this)){
                this.post(new FooterLayerTask(PullToRefreshView.this,layerType));         
            }

        }
    }

    /**
     * True stops downward pulls from being intercepted and makes refreshHeader only finish.
     */
    public void setHeaderLoadComplete(boolean loadComplete){
    	headerLoadComplete=loadComplete;
    }
    /**
     * Footer counterpart of finishHeaderRefresh; top is the row container's top in this view's
     * visible coordinates: its top in the list plus the list's top, minus this view's scroll.
     */
    public void finishFooterRefresh() {
    	footerListView.setVisibility(View.GONE);
        if(footerListView.getParent() instanceof View){
            int top=((View)footerListView.getParent()).getTop()+listView.getTop()-getScrollY();
            if(top<getHeight()&&listView.getLastVisiblePosition()==(listView.getCount()-1)){
                logger.debug("top > bottom");
                // Sets the padding that puts the overlay footer's top at the row's top; e.g.
                // height 800, footerHeight 100 and row top 750 give -(750 - 700) = -50, then a
                // slide to -100.
                scrollFooterTo(-(top-(getHeight()-footerHeight)),false);
                scrollFooterTo(-footerHeight, true);

            }else{
            	logger.debug("top <= bottom ");
            }
        }
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.clearAnimation();
        footerTipText.setText(R.string.commons_str_pull_refresh_footer_pull_to_refresh);
        footerProgress.setVisibility(View.GONE);
        footerState = DONE_STATE;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return scrollListener;
    }


    /**
     * Order matters: the panels must exist and be measured before adjustPadding reads their
     * heights and before setupListView refers to their ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        createHeader();
        createFooter();

        adjustPadding();
        setupListView();
    }

    /**
     * Takes the gesture from the list once checkPullIntercept accepts a move; returning true sends
     * the rest of the gesture to onTouchEvent. lastTouchY is not updated on moves here, so delta
     * is the total distance since ACTION_DOWN and small moves add up until they pass the touch
     * slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;

        final int y = (int) event.getRawY();



        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int delta = y - lastTouchY;
                intercept = checkPullIntercept(delta);
                if (intercept) {
                    return true;
                }
                break;
            }

            default:
                break;
        }

        return intercept;
    }

    /**
     * Hides the scrollbar and fast-scroll thumb while position 0 is visible or the last visible
     * position is within two of the total, then forwards to the caller's listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 || view.getLastVisiblePosition() >= totalItemCount - 2) {

            view.setVerticalScrollBarEnabled(false);
            view.setFastScrollEnabled(false);
        } else {
            view.setVerticalScrollBarEnabled(true);
            view.setFastScrollEnabled(true);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Handles a pull the intercept accepted. Moves apply only the step since the previous move,
     * because lastTouchY is updated here. Release or cancel refreshes when the panel is fully open
     * (padding 0 or more) and otherwise slides it back to hidden. When touch is disabled every
     * event is consumed without reaching super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        if (touchDisabled) {
            result = true;
        } else {

            final int y = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    final int topPadding = getHeaderTopPadding();
                    if (pullState == PULL_DOWN_STATE) {//drag down
                        if (topPadding >= 0) {
                            refreshHeader(true);
                        } else {//drag not enough
                            scrollHeaderTo(-headerHeight,true);
                        }
                    }  else if (pullState == PULL_UP_STATE) {//drag up
                        if (getFooterBottomPadding() >= 0) {
                        	logger.debug("refresh footer");
                            refreshFooter(true);
                        } else {//drag not enough
                            scrollFooterTo(-footerHeight,true);
                        }

                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    final int deltaY = y - lastTouchY;

                    if (pullState == PULL_DOWN_STATE) {//scroll down
                        updateHeaderPull(deltaY);
                    }  else if (pullState == PULL_UP_STATE) {//scroll up
                        updateFooterPull(deltaY);
                    }
                    lastTouchY = y;
                    break;
                }


                default: {
                    break;
                }
            }
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * listView is set only after inflation, so this cannot be used earlier.
     */
    public void setAdapter(BaseListAdapter adapter){
        this.adapter=adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Null hides the timestamp line; any other value shows it with that text.
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener refreshListener) {

        this.footerRefreshListener = refreshListener;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener refreshListener) {

        this.headerRefreshListener = refreshListener;
    }


    public void setOnItemClickedListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
