/*
 * Grades a chosen credit card from A to E based on its bill history. onCreate loads cards ordered
 * by repayment and fills in bank code and name. createContentView binds the views and shows card
 * 0. A click on the evaluate area starts EvaluateTask, which calls back into hasOverdueFee and
 * computeScores and writes the grade into gradeLabel, gradeDescription and actionButton.
 * onDestroyView nulls the view fields, and showCard and the task check them before use;
 * cardManager stays open from onCreate to onDestroy.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

public class CreditEvaluateFragment extends MenuBaseFragment
{

    private ImageView bankIcon;

    private View detailArea;

    private View evaluateArea;
    private View cardContainer;
    private View emptyView;

    /**
     * Set by computeScores to the timestamp of the bill being checked; as a field, it is shared by
     * every call.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Last evaluation started; evaluateCard starts no other while this one is running.
     */
    private BackgroundTask evaluateTask;
    private CardDao cardManager;
    private TextView cardTitle;

    /**
     * Raw list of CreditCard, also read by OpenRecordsListener and getCards.
     */
    List cards;
    /**
     * Card currently shown. showCard compares against it to skip redrawing the same card, and
     * EvaluateClickListener evaluates it.
     */
    CreditCard selectedCard;

    View progressView;

    View resultView;

    TextView gradeLabel;

    TextView gradeDescription;

    Button actionButton;

    /**
     * True when any record with a positive amount has a description containing "滞纳金" (late fee); a
     * null or empty list gives false. EvaluateTask turns true into grade E.
     */
    boolean hasOverdueFee(List<Bill> records)
    {
        if (records != null)
        {
            for (Bill bill : records)
            {
                String desc = bill.getDescription();
                if (bill.getAmount() > 0 && !TextUtils.isEmpty(desc) && desc.contains("滞纳金"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scores the six most recent bills on three measures, or returns null with fewer than six
     * bills or when they are not in six consecutive months. dim[0] uses the count of positive
     * records per month: 6 to 9 gives 1, 10 or more gives 2. dim[1] uses amount due divided by
     * cycle and is skipped when cycle is 0 or less. dim[2] uses the count of distinct consumption
     * types: 5 to 7 gives 1, 8 or more gives 2. Each element ends between 0 and 12.
     */
    int[] computeScores(CreditBillDao recordStore, int cycle, List<BillSummary> bills)
    {
        if (bills != null && bills.size() >= 6)
        {
            Calendar cal = Calendar.getInstance();
            BillSummary bill = bills.get(0);
            calendar.setTimeInMillis(bill.getTimestamp());
            // The first bill may fall in this month or last month; any other month fails the first
            // loop check and returns null.
            if (!FormatUtils.isSameMonth(cal, calendar))
            {
                cal.add(Calendar.MONTH, -1);
            }

            int[] dim = new int[3];
            int frequency, category;

            for (int i = 0; i < 6; i++)
            {
                // Bill i must fall i months before the starting month, so bills must run newest
                // first. Example: now is May and the first bill is from April, so cal moves to
                // April, and bills 1 to 5 must be March back to November.
                if (FormatUtils.isSameMonth(cal, calendar))
                {
                    frequency = category = 0;
                    // Loads this bill's records from the store and attaches them to the summary
                    // before counting.
                    bill.setBills(recordStore.getBillsByListId(bill.getId()));
                    if (bill.getBills() != null)
                    {
                        EnumSet consumptionTypes = EnumSet.noneOf(ConsumptionCategory.class);
                        for (Bill record : (List<Bill>) bill.getBills())
                        {
                            if (record.getAmount() > 0)
                            {
                                frequency++;
                                consumptionTypes.add(record.getType());
                            }
                        }
                        category = consumptionTypes.size();
                    }

                    if (frequency >= 6)
                    {
                        if (frequency < 10)
                        {
                            dim[0]++;
                        }
                        else
                        {
                            dim[0] += 2;
                        }
                    }

                    if (cycle > 0)
                    {
                        // Example: amount due 4000 on a cycle of 10000 gives 0.4, which scores 0;
                        // 6000 gives 0.6, which scores 1; 9000 gives 0.9, which scores 2.
                        float ratio = (float) bill.getAmountDue() / cycle;
                        if (ratio <= 0.49f)
                        {
                            // 得0分
                        }
                        else if (ratio <= 0.79f)
                        {
                            dim[1]++;
                        }
                        else
                        {
                            dim[1] += 2;
                        }
                    }

                    if (category >= 5)
                    {
                        if (category < 8)
                        {
                            dim[2]++;
                        }
                        else
                        {
                            dim[2] += 2;
                        }
                    }

                    // The last bill needs no successor, so at i = 5 the loop ends without reading
                    // bills.get(6).
                    if (i < 5)
                    {
                        cal.add(Calendar.MONTH, -1);
                        bill = bills.get(i + 1);
                        calendar.setTimeInMillis(bill.getTimestamp());
                    }
                }
                else
                {
                    return null;
                }
            }

            return dim;
        }
        return null;
    }

    public List getCards()
    {
        return cards;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This DAO stays open until onDestroy().
        cardManager = new CardDao(getActivity());
        // The list may be null; each card gets its bank data before any view shows it.
        cards = cardManager.listCardsByRepayment();
        if (cards != null)
        {
            BankDao bankManager = new BankDao(getActivity());
            CardInfo bank;
            for (CreditCard card : (List<CreditCard>) cards)
            {
                // The bank's logo becomes the bank code used for the bank icon, and its name the
                // bank name shown in the title.
                bank = bankManager.findById(card.getBankId());
                card.setBankCode(bank.getLogo());
                card.setBankName(bank.getBankName());
            }
            bankManager.close();
        }
        AnalyticsEvents.logEvent(getActivity(), AnalyticsEvents.promoteEnter);
    }

    /**
     * Starts EvaluateTask only while attached, with a non-null card and no earlier task still
     * running; otherwise the call is ignored.
     */
    public void evaluateCard(CreditCard card)
    {
        if (isAdded())
        {
            if (card != null)
            {
                if (!AppHelper.isTaskRunning(evaluateTask))
                {
                    evaluateTask = new EvaluateTask(this).execute(new CreditCard[]{card});
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        requireActionBar().setTitle("提额评估");

        // The up arrow appears only when there is no menu switcher.
        requireActionBar().setHomeAsUpEnabled(getMenuSwitcher() == null);
        requireActionBar().setDividerStyle(2);

        View layout = inflater.inflate(R.layout.fragment_promote_analyse, container, false);

        detailArea = layout.findViewById(R.id.evaluate_view);
        evaluateArea = layout.findViewById(R.id.evaluate_btn);
        cardTitle = (TextView) layout.findViewById(R.id.card_name);
        bankIcon = (ImageView) layout.findViewById(R.id.bank_icon);
        progressView = layout.findViewById(R.id.progress);
        resultView = layout.findViewById(R.id.detail_layout);
        gradeLabel = (TextView) resultView.findViewById(R.id.grade_label);
        gradeDescription = (TextView) resultView.findViewById(R.id.grade_desc);
        actionButton = (Button) resultView.findViewById(R.id.action_button);
        cardContainer = layout.findViewById(R.id.card_container);
        emptyView = layout.findViewById(R.id.empty_view);

        detailArea.setOnClickListener(new OpenRecordsListener(this));
        evaluateArea.setOnClickListener(new EvaluateClickListener(this));

        // Text set on gradeDescription is built by LinkSpanFactory, which turns "这里" into a
        // feedback link.
        gradeDescription.setSpannableFactory(new LinkSpanFactory(this));

        // Shows the first card, or the empty view when there are no cards.
        showCard(0);
        return layout;
    }

    /**
     * Does nothing before views exist or after onDestroyView() clears them.
     */
    public void showCard(int index)
    {
        FragmentActivity activity = getAttachedActivity();
        if (activity != null && cardTitle != null)
        {
            // An out-of-range index, and any index on a null list, shows the empty view instead.
            if (cards == null || index < 0 || index >= cards.size())
            {
                cardContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                cardContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                CreditCard card = (CreditCard) cards.get(index);
                // Selecting the same card again keeps the current result; a different card goes
                // back to the progress view and hides the earlier result.
                if (selectedCard == null || !selectedCard.equals(card))
                {
                    selectedCard = card;
                    cardTitle.setText(card.getBankName() + " " + card.getNumber());
                    bankIcon.setBackgroundResource(FormatUtils.getBankIconResId(activity,
                            card.getBankCode()));
                    progressView.setVisibility(View.VISIBLE);
                    resultView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // showCard checks cardTitle and EvaluateTask checks gradeLabel, so with these nulled both
        // skip their view updates.
        detailArea = null;
        evaluateArea = null;
        cardTitle = null;
        bankIcon = null;
        progressView = null;
        resultView = null;
        gradeLabel = null;
        gradeDescription = null;
        actionButton = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the DAO opened in onCreate.
        cardManager.close();
    }
}
