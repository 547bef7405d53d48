/*
 * Builds a reminder screen: a list header with today and month panels and shortcut buttons, above
 * three collapsible sections for today, this week and this month. reloadPeriods merges bills from
 * two DAOs and sorts them. For each period it records a total and an end index into one shared
 * list, so each section shows a prefix of that list, and selectTab rebuilds the adapter from those
 * indexes. reloadAll then fills the header panels from CardDao. The period headers exist only
 * after onCreate and the adapter only after createContentView, so onActivityCreated does the first
 * reload and accepts triggers later ones.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.BankInfo;
import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.CardBill;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.creditmanager.BaseFragmentHolderActivity;
import com.bravirel.creditmanager.NewsActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.ToolBoxActivity;
import com.bravirel.creditmanager.adapter.BankItemAdapter;
import com.bravirel.creditmanager.adapter.SectionClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ReminderListFragment extends MenuBaseFragment implements
        View.OnClickListener, IntFilter, SectionClickListener {
    /**
     * One header per period, in the order today, week, month, which matches dateLimits in
     * reloadPeriods. The slots stay null until onCreate fills them.
     */
    private BankInfo[] periodSummaries;
    /**
     * Exclusive end index into allReminders for each period, so a period's bills are the entries
     * from 0 up to, but not including, its end.
     */
    private int[] periodEndIndexes;
    /**
     * Every bill from the earlier of week start and month start up to the end of today, merged
     * from both bill DAOs and sorted.
     */
    private List allReminders = new ArrayList();
    private ListView listView;
    private BankItemAdapter adapter;
    /**
     * Index of the expanded section, or -1 after the user collapsed it.
     */
    private int selectedTab;
    private TextView todayCountView;
    private TextView todayTitleView;
    private TextView monthCountView;
    private TextView monthTitleView;
    private View todayContainer;
    private View monthContainer;
    private View todayButton;
    private View monthButton;
    private View todayEmptyView;
    private View monthEmptyView;
    /**
     * Complete cards sorted by priority; the first one fills the month panel.
     */
    private List pendingReminders;
    /**
     * Outstanding, non-stale cards sorted by status code. It is replaced on each load and may be
     * null.
     */
    private List recentReminders;
    /**
     * Set once the user taps a section; after that, reloads keep the user's choice instead of
     * picking the default.
     */
    private boolean tabSelectedByUser;

    public ReminderListFragment() {
        tabSelectedByUser = false;
        periodSummaries = new BankInfo[3];
        periodEndIndexes = new int[periodSummaries.length];
        selectedTab = 0;
        pendingReminders = new ArrayList();
    }

    private void reloadPeriods() {
        FragmentActivity activity = this.getAttachedActivity();
        if (activity != null) {
            allReminders.clear();
            final ParsedBillDao parsedBillDao = new ParsedBillDao(activity);
            final CreditBillDao creditBillDao = new CreditBillDao(activity);
            long firstDayOfWeek;
            long firstDayOfMonth;
            List billsOfWeekAndMonth;
            long dayInMillis;
            Calendar calendar = Calendar.getInstance();
            final long timestamp = System.currentTimeMillis();
            FormatUtils.clearTime(calendar);
            // todayEnd is one millisecond before the next midnight, so bills dated anywhere in
            // today fall inside the query.
            calendar.add(Calendar.DATE, 1);
            long todayEnd = calendar.getTimeInMillis() - 1;
            calendar.add(Calendar.DATE, -1);
            long todayStart = calendar.getTimeInMillis();
            FormatUtils.setToFirstDayOfWeek(calendar);
            firstDayOfWeek = calendar.getTimeInMillis();
            // setToFirstDayOfWeek moved the calendar, so it is reset to now before finding the
            // month start.
            calendar.setTimeInMillis(timestamp);
            FormatUtils.setToFirstOfMonth(calendar);
            firstDayOfMonth = calendar.getTimeInMillis();
            // The query starts at whichever period begins first. On the 2nd of a month the week
            // may have begun last month, while on the 20th the month began before the week.
            dayInMillis = Math.min(firstDayOfWeek, firstDayOfMonth);
            billsOfWeekAndMonth = creditBillDao.getBillsBetween(dayInMillis, todayEnd);
            final List parsedBills = parsedBillDao.getBillsBetween(dayInMillis, todayEnd);
            // Either DAO may return null. Merging means allReminders stays empty only when both
            // return null.
            if (parsedBills != null) {
                if (billsOfWeekAndMonth == null) {
                    billsOfWeekAndMonth = new ArrayList();
                }
                billsOfWeekAndMonth.addAll(parsedBills);
            }
            parsedBillDao.close();
            creditBillDao.close();
            if (billsOfWeekAndMonth != null) {
                allReminders.addAll(billsOfWeekAndMonth);
                Collections.sort(allReminders, Bill.DATE_COMPARATOR);
            }
            final long[] dateLimits = new long[] { todayStart, firstDayOfWeek, firstDayOfMonth };
            final int[] amounts = new int[3];
            for (int i = 0; i < 3; i++) {
                periodEndIndexes[i] = -1;
            }
            // each period ends at the first bill dated before its start
            for (int n = 0; n < allReminders.size(); n++) {
                final Bill bill1 = (Bill) allReminders.get(n);
                final long timeStamp = bill1.getDate();
                for (int j = 0; j < 3; ++j) {
                    if (periodEndIndexes[j] == -1) {
                        if (timeStamp < dateLimits[j]) {
                            periodEndIndexes[j] = n;
                        } else {
                            amounts[j] += bill1.getAmount();
                        }
                    }
                }
            }
            for (int j = 0; j < this.periodSummaries.length; ++j) {
                this.periodSummaries[j].setAmountTotal(amounts[j]);
                if (j == 0) {
                    // Today's range is formatted from now with 0 as the second argument; the week
                    // and month ranges run from their start to now.
                    this.periodSummaries[j].setDateRange(FormatUtils.formatDateRange(timestamp, 0));
                } else {
                    this.periodSummaries[j].setDateRange(FormatUtils.formatDateRange(dateLimits[j], timestamp));
                }
                // A period with no older bill covers the whole list; in the example above, month
                // gets end 3.
                if (this.periodEndIndexes[j] == -1) {
                    this.periodEndIndexes[j] = allReminders.size();
                }
            }
            // Until the user has tapped a section, each reload picks the default again. The call
            // is forced, so the chosen tab stays open instead of toggling shut.
            if (!this.tabSelectedByUser) {
                this.selectedTab = findDefaultTab();
            }
            this.selectTab(this.selectedTab, true);
        }
        // Runs even with no activity; both loaders then return early.
        this.reloadAll();
    }

    /**
     * Picks the first period, in the order today, week, month, that has at least one bill, and
     * falls back to today. Example: no bills today but one this week gives 1.
     */
    private int findDefaultTab() {
        for (int i = 0; i < 3; ++i) {
            if (this.periodEndIndexes[i] > 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * n is the section index and b forces the selection. Without b, tapping the open section
     * collapses everything to -1. The adapter is rebuilt with all three titles, and the selected
     * section gets its bills under its title, or one empty CardBill when it has none. It does
     * nothing before createContentView has made the adapter.
     */
    private void selectTab(final int n, final boolean b) {
        if (!this.isAdded() || this.adapter == null) {
            return;
        }

        if (!b && this.selectedTab == n) {
            this.selectedTab = -1;
        } else {
            this.selectedTab = n;
        }
        this.adapter.clear();
        for (int i = 0; i < 3; ++i) {
            this.adapter.addTitle(this.periodSummaries[i]);
            if (this.selectedTab == i) {
                this.logger.debug("title:" + i +" index:" + periodEndIndexes[i]);
                final List subList = this.allReminders.subList(0, this.periodEndIndexes[i]);
                if (subList == null || subList.isEmpty()) {
                    this.adapter.addItem(new CardBill());
                } else {
                    this.adapter.addItems(subList);
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        // Scrolls only when a section is open.
        if (this.selectedTab >= 0) {
            this.adapter.scrollToSection(this.listView, this.selectedTab);
        }
    }

    public void loadPendingReminders() {
        FragmentActivity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        // Cleared first so repeated loads do not duplicate cards.
        pendingReminders.clear();
        CardDao cardStore = new CardDao(activity);
        List bills = cardStore.listCompleteCards();
        cardStore.close();
        if (bills == null || bills.isEmpty()) {
            this.bindMonthReminder(null);
        } else {
            // The top card's bank name, number and priority fill the month panel; with no cards
            // the panel shows its empty text instead.
            Collections.sort(bills, CreditCard.BY_PRIORITY);
            this.pendingReminders.addAll(bills);
            this.bindMonthReminder((CreditCard)bills.get(0));
        }
    }

    /**
     * Loads cards outstanding since midnight 20 days ago and drops stale ones. The rest get a
     * days-until-due status code and are sorted by status code, and the first fills the today panel.
     */
    public void loadRecentReminders() {
        FragmentActivity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        final CardDao cardStore = new CardDao(activity);
        Calendar tempCal = Calendar.getInstance();
        FormatUtils.clearTime(tempCal);
        tempCal.add(Calendar.DAY_OF_MONTH, -20);

        recentReminders = cardStore.listOutstandingCards(tempCal.getTimeInMillis());
        cardStore.close();
        if (recentReminders != null && !recentReminders.isEmpty()) {

            // Removing through the iterator drops stale cards during the walk without breaking it.
            Iterator iterator = recentReminders.iterator();
            final long now = System.currentTimeMillis();
            while (iterator.hasNext()) {
                CreditCard card = (CreditCard)iterator.next();
                if (card.isStale(now)) {
                    iterator.remove();
                } else {
                    card.setStatusCode(FormatUtils.daysFromNow(card.getNextDueDate()));
                }
            }
            // Every card may have been stale, which leaves the list empty and the today panel
            // empty as well.
            if (!recentReminders.isEmpty()) {
                Collections.sort(recentReminders, CreditCard.BY_STATUS_CODE);
                bindTodayReminder((CreditCard)recentReminders.get(0));
            } else {
                bindTodayReminder(null);
            }
        } else {
            bindTodayReminder(null);
        }
    }

    public List getRecentReminders() {
        return recentReminders;
    }

    public List getPendingReminders() {
        return pendingReminders;
    }

    /**
     * Both loaders write into header views, so this needs createContentView to have run.
     */
    public void reloadAll() {
        loadRecentReminders();
        loadPendingReminders();
    }

    /**
     * The three headers are built here and reloadPeriods writes totals into them, which is why the
     * first reload waits for onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankInfo bi1 = new BankInfo();
        bi1.setIconRes(R.drawable.ic_tab_today);
        bi1.setTitle("今天");
        periodSummaries[0] = bi1;

        BankInfo bi2 = new BankInfo();
        bi2.setIconRes(R.drawable.ic_tab_week);
        bi2.setTitle("本周");
        periodSummaries[1] = bi2;

        BankInfo bi3 = new BankInfo();
        bi3.setIconRes(R.drawable.ic_tab_month);
        bi3.setTitle("本月");
        periodSummaries[2] = bi3;

    }

    /**
     * Marks the choice as the user's, so later reloads keep it, then toggles the section rather
     * than forcing it open.
     */
    public void onTabClicked(ViewGroup parent, View view, BankInfo info, int position) {
        this.tabSelectedByUser = true;
        this.selectTab(position, false);
    }

    @Override
    public void onSectionClick(ViewGroup parent, View view, Object info, int position) {
        onTabClicked(parent, view, (BankInfo) info, position);
    }

    public void bindTodayReminder(CreditCard data) {
        // With no card, the panel body and title are hidden, the empty text is shown and the
        // button is made unclickable.
        if (data == null) {
            todayContainer.setVisibility(View.GONE);
            todayTitleView.setVisibility(View.GONE);
            todayEmptyView.setVisibility(View.VISIBLE);
            todayButton.setClickable(false);
        } else {
            todayContainer.setVisibility(View.VISIBLE);
            todayTitleView.setVisibility(View.VISIBLE);
            todayEmptyView.setVisibility(View.GONE);
            todayTitleView.setText(data.getBankName() + " "
                    + FormatUtils.formatMoney(data.getBalance()));
            // Shows the status code that loadRecentReminders set from daysFromNow.
            todayCountView.setText(Integer.toString(data.getStatusCode()));
            todayButton.setClickable(true);
        }
    }

    public void bindMonthReminder(CreditCard data) {
        if (data == null) {
            monthContainer.setVisibility(View.GONE);
            monthTitleView.setVisibility(View.GONE);
            monthEmptyView.setVisibility(View.VISIBLE);
            monthButton.setClickable(false);
        } else {
            monthContainer.setVisibility(View.VISIBLE);
            monthTitleView.setVisibility(View.VISIBLE);
            monthEmptyView.setVisibility(View.GONE);
            monthTitleView.setText(data.getBankName() + " " + data.getNumber());
            // monthCountView shows the card's priority.
            monthCountView.setText(Integer.toString(data.getPriority()));
            monthButton.setClickable(true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_list,
                container, false);
        this.listView = ((ListView) view.findViewById(R.id.result));
        this.adapter = new BankItemAdapter(this.getActivity());
        // Inflated against the list so the header gets list layout params but is not attached.
        // addHeaderView runs before setAdapter, which older ListView versions require.
        View headerView = inflater.inflate(R.layout.header_radar, this.listView, false);
        this.todayCountView = ((TextView) headerView.findViewById(R.id.today_count));
        this.todayTitleView = ((TextView) headerView.findViewById(R.id.text_today_reminder));
        this.monthCountView = ((TextView) headerView.findViewById(R.id.month_count));
        this.monthTitleView = ((TextView) headerView.findViewById(R.id.text_month_reminder));
        this.todayContainer = headerView.findViewById(R.id.panel_today_reminder);
        this.monthContainer = headerView.findViewById(R.id.panel_month_reminder);
        this.todayButton = headerView.findViewById(R.id.button_today_reminder);
        this.monthButton = headerView.findViewById(R.id.button_month_reminder);
        this.todayEmptyView = headerView.findViewById(R.id.text_today_reminder_empty);
        this.monthEmptyView = headerView.findViewById(R.id.text_month_reminder_empty);
        final View viewById = headerView.findViewById(R.id.button_gjj);
        final View viewById2 = headerView.findViewById(R.id.button_sbjn);
        final View viewById3 = headerView.findViewById(R.id.button_banks);
        // All three shortcut buttons go to onClick below, which switches on the view id.
        viewById.setOnClickListener((View.OnClickListener)this);
        viewById2.setOnClickListener((View.OnClickListener)this);
        viewById3.setOnClickListener((View.OnClickListener)this);
        this.listView.addHeaderView(headerView);
        this.listView.setAdapter(this.adapter);
        this.adapter.setSectionClickListener(this, this.listView);
        this.todayButton.setOnClickListener(new HeaderTodayClickListener(this));
        this.monthButton.setOnClickListener(new HeaderMonthClickListener(this));
        return view;
    }

    @Override
    public boolean accepts(final int n) {
        boolean b = true;
        switch (n) {
            case 1:
            case 2: {
                this.reloadPeriods();
                break;
            }
            case 4: {
                this.loadRecentReminders();
                break;
            }
            default: {
                b = false;
                break;
            }
        }
        return b;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreate built the headers and createContentView made
        // the adapter.
        this.reloadPeriods();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only listView is dropped; the header views and the adapter keep their references.
        this.listView = null;
    }

    @Override
    public void onClick(View view) {
        final FragmentActivity activity = this.getAttachedActivity();
        if (activity == null) {
            return;
        }

        switch (view.getId()){
            case R.id.button_banks:
                // The holder activity learns which fragment to host from its canonical class name.
                final Intent intent = new Intent(activity, BaseFragmentHolderActivity.class);
                intent.putExtra(IntentKeys.fragmentNameKey, BankCardListFragment.class.getCanonicalName());
                this.startActivity(intent);
                break;
            case R.id.button_gjj:
                this.startActivity(new Intent(activity, ToolBoxActivity.class));
                break;
            case R.id.button_sbjn:
                this.startActivity(new Intent(activity, NewsActivity.class));
                break;
        }
    }

}
