/*
 * Presents the user's cards as a pull-to-refresh list backed by LoanAdapter, under a header
 * holding a row of card tiles, two tabs, two quick card slots, a hint bar and a drop zone.
 * reloadCards() loads cards from CardDao in repayment order, sets bank logos from BankDao and
 * fills the adapter; refreshCards() and updateCardSlots() lay out the header from the adapter's
 * items. Long-pressing a tile starts a drag run by helper classes in this package, and releasing
 * over the drop zone marks that card in the adapter. createContentView() must run first, since it
 * builds every view, the handler and the adapter that onDestroyView() releases.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.commons.views.InterceptFrameLayout;
import com.bravirel.commons.views.pulltorefresh.PullToRefreshView;
import com.bravirel.creditmanager.CardServiceActivity;
import com.bravirel.creditmanager.ChangeCallback;
import com.bravirel.creditmanager.MainActivity;
import com.bravirel.creditmanager.NewsActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.LoanAdapter;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

@Deprecated
public class CardListFragment extends MenuBaseFragment implements CardListView {

    /**
     * Package-private fields are read and changed directly by the listener and runnable classes in
     * this package during drag and hint handling.
     */
    InterceptFrameLayout dragLayout;
    PullToRefreshView refreshView;
    LinearLayout cardContainer;
    /**
     * Created in createContentView() and nulled in onDestroyView(); reloadCards() checks it, while
     * updateCardSlots() and refreshCards() assume it is set.
     */
    private LoanAdapter cardAdapter;
    private DataChangeObserver adapterObserver;
    /**
     * Kept so loadCardsAsync() can see whether a load is still running.
     */
    private BackgroundTask loadTask;
    private Animation slideUpAnimation;

    private ColorStateList accentColors;
    private Matrix dropMatrix;
    /**
     * Created with the view and cleared in onDestroyView(); it carries the delayed hint animation.
     */
    Handler handler;
    ImageView dragPreview;
    ImageView hoverPreview;
    private int titleColor;
    private int shadowColor;
    private ColorStateList normalColors;
    ImageView dropZone;
    private Animation slideDownAnimation;
    View dropTarget;
    View topHint;
    View bottomHint;
    private Button firstTabButton;
    private Button secondTabButton;
    private View firstTabPanel;
    private View secondTabPanel;
    private View emptyView;
    private View placeholderView;
    View listHeader;
    View hintBar;
    private View primaryCardSlot;
    private View secondaryCardSlot;
    private View moreCardsView;
    Vibrator vibrator;

    /**
     * A new ListLoadTask starts only while attached and when the previous one has finished;
     * otherwise the header refresh is ended at once.
     */
    final void loadCardsAsync() {
        FragmentActivity activity = this.getAttachedActivity();
        if ((null != activity) && !AppHelper.isTaskRunning(this.loadTask)) {
            this.loadTask = new ListLoadTask(this, activity).execute(new Void[0]);
        } else {
            if (this.isAdded()) {
                this.refreshView.finishHeaderRefresh();
            }
        }
    }

    /**
     * Rebuilds the adapter in the order given by listCardsByRepayment. findById must return a bank
     * for every card's getBankId() value, because its result is dereferenced directly.
     */
    final void reloadCards() {
        // Opens a CardDao and a BankDao for this call and closes both before returning. Cards
        // whose bank id finds no bank keep their bank code unchanged. With a null card list the
        // adapter is left empty but still notified, and showGuide() runs either way.
        FragmentActivity activity = this.getAttachedActivity();
        if ((null != activity) && (null != this.cardAdapter)) {
            this.cardAdapter.clear();
            List<CreditCard> cards;
            CardDao cardStore;
            cardStore = new CardDao(activity);
            cards = cardStore.listCardsByRepayment();
            if (null != cards) {
                BankDao bankDao;
                bankDao = new BankDao(activity);
                for (CreditCard card : cards) {
                    CardInfo bank = bankDao.findById(card.getBankId());
                    if (bank != null) {
                        card.setBankCode(bank.getLogo());
                    }
                }
                bankDao.close();
                this.cardAdapter.addAll(cards);
            }
            cardStore.close();
            this.cardAdapter.notifyDataSetChanged();
            this.showGuide(activity);
        }
    }

    private void initAnimations() {
        // Slide-up moves the drop zone from one full own height below into place; slide-down moves
        // it back out and then hides it. Both last 300 ms, decelerate, and keep their end position
        // through setFillAfter(true).
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF,
                0.0F);
        animation.setFillAfter(true);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        this.slideUpAnimation = animation;
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                if (null != CardListFragment.this.dropZone) {
                    CardListFragment.this.dropZone.setVisibility(View.INVISIBLE);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
        animation.setFillAfter(true);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        this.slideDownAnimation = animation;
    }

    /**
     * Builds one tile tagged with its card, copying any inflated layout params into LinearLayout
     * params. Every tile gets the small right margin; addMargin adds the same on the left, which
     * refreshCards() gives to every tile but the first. The more tile (card null) gets accent text
     * and a shadow and no long-press, so it cannot be dragged; every tile opens RepayActivity on
     * click.
     */
    private View createCardView(Context context, LayoutInflater inflater,
                                CreditCard card, boolean addMargin, boolean moreItem) {
        View view = inflater.inflate(R.layout.row_loan_overview,
                this.cardContainer, false);
        view.setTag(card);
        LinearLayout.LayoutParams params;
        if (null != view.getLayoutParams()) {
            params = new LinearLayout.LayoutParams(view.getLayoutParams());
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        TextView title = (TextView) view.findViewById(R.id.row_title);
        TextView content = (TextView) view.findViewById(R.id.row_content);
        int margin = FormatUtils.dimenToPx(context,
                R.dimen.card_item_small_margin);
        params.rightMargin = margin;
        if (moreItem) {
            content.setTextColor(this.accentColors);
            content.setShadowLayer(1.0F, 0.0F, 1.0F, this.shadowColor);
            title.setText("更多");
            content.setText("...");
        } else {
            title.setText(card.getBankName());
            view.setOnLongClickListener(new DragStartListener(this));
        }
        if (addMargin) {
            params.leftMargin = margin;
        }
        view.setOnClickListener(new RepayClickListener(this, card));
        view.setLayoutParams(params);
        return view;
    }

    void updateDropTarget(float x, float y) {
        // Bounds are strict and compared with dropZone's edges in its parent's coordinates, so x
        // and y must be in that frame; with left 0 and right 200, x = 200 counts as outside.
        if ((x > this.dropZone.getLeft()) && (x < this.dropZone.getRight())
                && (y > this.dropZone.getTop()) && (y < this.dropZone.getBottom())) {
            this.dropZone.setSelected(true);
        } else {
            this.dropZone.setSelected(false);
        }
    }

    void showGuide(Context context) {
        // Runs only while the new-bill-list flag is set, and then clears it, so the hint shows
        // once per flag. The bar slides in now and slides out 5000 ms later via
        // ShowAnimationRunnable, and HideAnimationListener hides it when that ends. Without a
        // handler the out animation is never scheduled.
        if (AppPrefs.hasNewBillList(context)) {
            Animation animIn = AnimationUtils.loadAnimation(context,
                    R.anim.curtain_in);
            Animation animOut = AnimationUtils.loadAnimation(context,
                    R.anim.curtain_out);
            animOut.setAnimationListener(new HideAnimationListener(this));
            this.hintBar.setVisibility(View.VISIBLE);
            this.hintBar.startAnimation(animIn);
            if (null != this.handler) {
                this.handler.postDelayed(new ShowAnimationRunnable(this, animOut), 5000L);
            }
            AppPrefs.saveHasNewBillList(context, false);
        }
    }

    /**
     * The tag carries the dragged card for onDropped(); the image is captured with factor 1.5.
     */
    void setDragPreview(Context context, View view) {
        this.dragPreview.setTag(view.getTag());
        this.dragPreview.setImageBitmap(UiUtils.captureView(view, 1.5F));
    }

    /**
     * card may be null only when addLoan is true. The add state shows the add icon and fixed text
     * and uses ReloadClickListener; the card state shows bank name and number joined, the priority
     * value as days, and opens the card service on click.
     */
    private void bindCardSlot(View slot, CreditCard card, boolean addLoan) {
        TextView title = (TextView) slot.findViewById(R.id.row_title);
        ImageView addIcon = (ImageView) slot.findViewById(R.id.add_loan_icon);
        View normalContent = slot.findViewById(R.id.repayment);
        if (addLoan) {
            title.setText("我要办卡");
            addIcon.setVisibility(View.VISIBLE);
            normalContent.setVisibility(View.GONE);
            slot.setOnClickListener(new ReloadClickListener(this));
        } else {
            TextView days = (TextView) slot.findViewById(R.id.repayment_period);
            title.setText(card.getBankName() + card.getNumber());
            days.setText(Integer.toString(card.getPriority()));
            normalContent.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            slot.setOnClickListener(new CardItemClickListener(this, card));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
     */
    void setTabSelected(boolean tabOne) {
        if (tabOne) {
            this.firstTabButton.setSelected(true);
            this.secondTabButton.setSelected(false);
            this.firstTabPanel.setVisibility(View.VISIBLE);
            this.secondTabPanel.setVisibility(View.INVISIBLE);
        } else {
            this.firstTabButton.setSelected(false);
            this.secondTabButton.setSelected(true);
            this.firstTabPanel.setVisibility(View.INVISIBLE);
            this.secondTabPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same strict bounds as updateDropTarget(); inside them, the card stored in the
     * preview's tag by setDragPreview() is marked by id in the adapter, and a missing tag is
     * ignored.
     */
    void onDropped(float x, float y) {
        if ((x > this.dropZone.getLeft()) && (x < this.dropZone.getRight())
                && (y > this.dropZone.getTop()) && (y < this.dropZone.getBottom())) {
            CreditCard card = (CreditCard) this.dragPreview.getTag();
            if (null != card) {
                cardAdapter.updateCheckedByName(card.getCardId(), true, true);
            }
        }
    }

    void setHoverPreview(Context context, View view) {
        this.hoverPreview.setTag(view.getTag());
        this.hoverPreview.setImageBitmap(UiUtils.captureView(view, 1.0F));
    }

    /**
     * The zone is made visible before either animation so the slide-up is seen; clearAnimation()
     * drops any one still running, and slide-down's listener hides the zone when done.
     */
    void animateDropTarget(boolean show) {
        if (this.isAdded()) {
            this.dropZone.setVisibility(View.VISIBLE);
            this.dropZone.clearAnimation();
            if (show) {
                this.dropZone.startAnimation(this.slideUpAnimation);
            } else {
                this.dropZone.startAnimation(this.slideDownAnimation);
            }
        }
    }

    // posts a ShowDragImageTask once the card row has children
    public void postLayoutUpdate() {
        if ((this.cardContainer != null)
                && (this.cardContainer.getChildCount() > 0)) {
            // Posted to the container so the task runs later on the UI thread rather than during
            // this call.
            this.cardContainer.post(new ShowDragImageTask(this));
        }
    }

    // updates the two quick access card slots
    public void updateCardSlots() {
        // Reads the items before the attach check, so cardAdapter must be set. Zero cards: the
        // first slot offers adding a card, and the second slot and more view hide. One card: that
        // card plus the add slot. Two or more: the list getItems() returned is sorted in place by
        // BY_PRIORITY and its first two fill the slots, so three cards show the top two and the
        // more view.
        List<CreditCard> cards = cardAdapter.getItems();
        if ((null != this.getAttachedActivity()) && (null != cards)) {
            if (cards.size() == 0) {
                this.bindCardSlot(this.primaryCardSlot, null, true);
                this.moreCardsView.setVisibility(View.GONE);
                this.secondaryCardSlot.setVisibility(View.GONE);
            } else if (cards.size() == 1) {
                this.bindCardSlot(this.primaryCardSlot, cards.get(0), false);
                this.bindCardSlot(this.secondaryCardSlot, null, true);
                this.moreCardsView.setVisibility(View.GONE);
            } else {
                Collections.sort(cards, CreditCard.BY_PRIORITY);
                this.bindCardSlot(this.primaryCardSlot, cards.get(0), false);
                this.bindCardSlot(this.secondaryCardSlot, cards.get(1), false);
                this.moreCardsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The host, which keeps its sliding menu still while this page is in drag mode. */
    MainActivity getPageHost() {
        return (MainActivity) this.getActivity();
    }

    public void notifyMainPage() {
        // Does nothing when no menu switcher is available.
        ChangeCallback switcher = this.getMenuSwitcher();
        if (null != switcher) {
            switcher.setIndex(R.id.nav_my_cards);
        }
    }

    @Override
    public void refreshCards() {
        int padding;
        // Clears the tile row first, so it stays empty when detached.
        this.cardContainer.removeAllViews();
        List<CreditCard> cards;
        Context context;
        LayoutInflater inflater;
        ListIterator<CreditCard> itr;
        cards = this.cardAdapter.getItems();
        context = this.getAttachedActivity();
        if (null != context) {
            // A null item list selects the second tab without touching the panels' contents.
            if (null == cards) {
                this.setTabSelected(false);
            } else {
                // Repaid cards are removed in place from the list getItems() returned, through the
                // iterator so the removal is legal during the walk.
                itr = cards.listIterator();
                while (itr.hasNext()) {
                    if (itr.next().isRepaid()) {
                        itr.remove();
                    }
                }
                // If every card was repaid, the second tab and the placeholder are shown.
                // emptyView is the one shown when cards remain.
                if (cards.size() < 1) {
                    this.setTabSelected(false);
                    this.emptyView.setVisibility(View.GONE);
                    this.placeholderView.setVisibility(View.VISIBLE);
                } else {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.placeholderView.setVisibility(View.GONE);
                    inflater = LayoutInflater.from(context);
                    // More than four cards show three tiles plus a more tile; otherwise every card
                    // gets a tile. So 5 cards give 3 tiles and the more tile, and 4 cards give 4
                    // tiles.
                    boolean showMore = (cards.size() > 4);
                    padding = (showMore ? 3 : cards.size());
                    for (int i = 0; i < padding; i++) {
                        CreditCard card = cards.get(i);
                        this.cardContainer.addView(this.createCardView(context, inflater, card,
                                i > 0, false));
                    }
                    if (showMore) {
                        View item = this.createCardView(context, inflater, null,
                                true, true);
                        this.cardContainer.addView(item);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.logger.debug("onActivityResult");
        // Only RESULT_OK with request 10 or 11 reloads the cards; 11 is the code
        // RepayClickListener starts RepayActivity with. The superclass gets every result
        // afterwards.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 10: {
                        this.reloadCards();
                        break;
                    }
                    case 11: {
                        this.reloadCards();
                        break;
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        this.logger.debug("onActivityResult end");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Handled in onOptionsItemSelected(), which opens NewsActivity.
        menu.add(Menu.NONE, R.id.action_news, Menu.NONE, "每日一文").setIcon(R.drawable.ic_menu_news);
    }

    @Override
    public void openCardService(CreditCard card) {
        // card must be non-null. Its bank id and points go out as extras.
        FragmentActivity context = this.getAttachedActivity();
        if (null != context) {
            Intent intent = new Intent(context, CardServiceActivity.class);
            intent.putExtra(IntentKeys.cardIdKey, card.getCardId());
            intent.putExtra(IntentKeys.bankIdKey, card.getBankId());
            intent.putExtra(IntentKeys.pointsKey, card.getPoints());
            this.startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When detached it returns false without calling the superclass; the news item opens
        // NewsActivity and still returns the superclass's answer.
        FragmentActivity activity = this.getAttachedActivity();
        if (null == activity) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_news: {
                Intent intent = new Intent(activity, NewsActivity.class);
                this.startActivity(intent);
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Vibrator and handler are set up first because the drag and hint helpers use them.
        this.vibrator = (Vibrator) this.getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
        this.handler = new Handler();
        requireActionBar().setTitleResource(R.string.title_my_cards);
        requireActionBar().setHomeAsUpEnabled(false);
        Resources res = this.getResources();
        this.normalColors = res.getColorStateList(R.color.red_font);
        this.accentColors = res.getColorStateList(R.color.blue_font);
        this.titleColor = res.getColor(R.color.text_blue);
        this.shadowColor = res.getColor(R.color.shadow_white);

        InterceptFrameLayout dragLayout = (InterceptFrameLayout) inflater.inflate(
                R.layout.card_list_container, container, false);
        this.dragLayout = dragLayout;
        this.refreshView = (PullToRefreshView) dragLayout.findViewById(R.id.refresh_view);

        // The list is used only as parent for inflating the header's layout params.
        ViewGroup list = (ListView) this.refreshView.findViewById(R.id.list);

        View header = inflater.inflate(R.layout.card_list_header, list, false);
        this.refreshView.addListHeaderView(header);

        this.listHeader = header;
        this.cardContainer = (LinearLayout) header.findViewById(R.id.card_items);
        this.firstTabPanel = header.findViewById(R.id.tab_1_content);
        this.secondTabPanel = header.findViewById(R.id.tab_2_content);
        this.emptyView = this.firstTabPanel.findViewById(R.id.emptyContent);
        this.placeholderView = this.firstTabPanel.findViewById(R.id.placeholderContent);
        this.firstTabButton = (Button) header.findViewById(R.id.tab_1);
        this.secondTabButton = (Button) header.findViewById(R.id.tab_2);
        this.dropTarget = dragLayout.findViewById(R.id.drop_target);
        this.topHint = dragLayout.findViewById(R.id.drop_target_hint);
        this.bottomHint = dragLayout.findViewById(R.id.drop_bottom_hint);
        this.hintBar = dragLayout.findViewById(R.id.repay_top_bar);
        this.primaryCardSlot = header.findViewById(R.id.primary_card_slot);
        this.secondaryCardSlot = header.findViewById(R.id.secondary_card_slot);
        this.moreCardsView = header.findViewById(R.id.more_card);

        this.firstTabButton.setOnClickListener(new TabClickListener(this));
        this.secondTabButton
                .setOnClickListener(new ClickToggleListener(this));

        this.moreCardsView.setOnClickListener(new ActionClickListener(this));

        // The adapter must exist before reloadCards() below, which fills it.
        this.cardAdapter = new LoanAdapter(this, this);
        // The observer is kept in a field so onDestroyView() can unregister it.
        this.cardAdapter.registerDataSetObserver(this.adapterObserver = new DataChangeObserver(this));
        this.refreshView.setAdapter(this.cardAdapter);

        this.refreshView.setHeaderLoadComplete(false);
        this.refreshView.setFooterLoadComplete(true);
        this.refreshView.setOnHeaderRefreshListener(new RefreshListener(
                this));

        // The drop zone starts hidden and uses a fresh identity matrix; animateDropTarget() shows
        // it.
        this.dropZone = (ImageView) dragLayout.findViewById(R.id.drop_zone);
        this.dropZone.setVisibility(View.INVISIBLE);
        this.initAnimations();
        this.dropMatrix = new Matrix();
        this.dropZone.setImageMatrix(this.dropMatrix);

        this.dragPreview = (ImageView) dragLayout.findViewById(R.id.drag_preview);
        // dragLayout is given the preview as its drag view; the preview stays hidden until
        // DragPositionRunnable places and shows it.
        dragLayout.setDragView(this.dragPreview);
        this.dragPreview.setVisibility(View.INVISIBLE);
        this.dragPreview.setOnTouchListener(new DragTouchListener(this));

        this.dropTarget.setOnTouchListener(new DismissTouchListener(this));
        this.hintBar.setOnClickListener(new OpenPkClickListener(this));

        // Cards load synchronously here; the drag guide is posted only if the repay guide has not
        // yet been shown, and the first tab is selected last.
        this.reloadCards();
        if (!AppPrefs.isRepayGuideShown(this.getActivity())) {
            this.postLayoutUpdate();
        }
        this.setTabSelected(true);
        return dragLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only defers to the superclass; loading happens in createContentView().
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing every pending message first stops a delayed ShowAnimationRunnable from touching
        // the hint bar after the view is gone; the observer is unregistered before the adapter
        // reference is dropped.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.refreshView = null;
        this.cardAdapter
                .unregisterDataSetObserver(this.adapterObserver);
        this.cardAdapter = null;
        this.adapterObserver = null;
        this.vibrator = null;
    }
}
