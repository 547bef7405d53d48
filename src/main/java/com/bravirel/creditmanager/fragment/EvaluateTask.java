/*
 * Background job that grades one card and writes the grade into CreditEvaluateFragment's views.
 * onPreExecute opens three DAOs and shows dialog 1, but only if the fragment is attached. evaluate
 * reads records and bills off the main thread and sets one outcome: delayed, missing or three
 * points. showResult maps these to grade E, D, or C/B/A, then closes the DAOs and removes dialog
 * 1. The stages pass state to one another through fields.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.creditmanager.R;

import java.util.List;

class EvaluateTask extends BackgroundTask
{

    final CreditEvaluateFragment owner;

    /**
     * Captured in onPreExecute; null means the fragment was not attached, and evaluate and
     * showResult then skip their work.
     */
    private Activity activity;

    private boolean delayed = false;

    private boolean missing = false;

    /**
     * Each point is a computeScores total divided by six and rounded, so it ranges from 0 to 2.
     */
    private int frequencyPoint = 0;

    private int amountPoint = 0;

    private int categoryPoint = 0;

    private CreditBillDao recordStore;

    private CreditBillListDao loanStore;

    private BankDao bankStore;

    private CardInfo bank;

    EvaluateTask(CreditEvaluateFragment fragment)
    {
        owner = fragment;
    }

    protected Void evaluate(CreditCard... params)
    {
        if (activity != null)
        {
            // Only the first card passed to execute is graded.
            CreditCard card = params[0];
            long now = System.currentTimeMillis();
            // Every record of the card from time 0 up to now.
            List<Bill> records = recordStore.getBillsByCardBetween(card.getCardId(), 0L, now);
            if (owner.hasOverdueFee(records))
            { // 条件1：检测是否有滞纳金，若有，给评价等级给出E
                delayed = true;
            }
            else
            {
                List<BillSummary> bills = loanStore.getBillLists(card.getCardId());
                // The credit limit is passed as cycle for the amount-due ratio.
                int[] scores = owner.computeScores(recordStore, card.getCreditLimit(), bills);
                if (scores == null)
                {
                    missing = true;
                }
                else
                {
                    // Example: scores[0] of 9 gives 1.5, which rounds to 2; 8 gives about 1.33,
                    // which rounds to 1.
                    frequencyPoint = Math.round(scores[0] / 6.0f);
                    amountPoint = Math.round(scores[1] / 6.0f);
                    categoryPoint = Math.round(scores[2] / 6.0f);
                    // The bank is looked up only when points exist, for the dial button that grade
                    // A may show.
                    bank = bankStore.findById(card.getBankId());
                }
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return evaluate((CreditCard[]) params);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        activity = owner.getAttachedActivity();
        if (activity != null)
        {
            loanStore = new CreditBillListDao(activity);
            recordStore = new CreditBillDao(activity);
            bankStore = new BankDao(activity);
            owner.showDialogSafe(1);
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult((Void) result);
    }

    protected void showResult(Void result)
    {
        super.onPostExecute(result);
        if (owner.isAdded() && activity != null && owner.gradeLabel != null)
        {
            owner.actionButton.setVisibility(View.GONE);
            // Reset on every run; only grade D turns link clicks back on, so the "这里" link in its
            // text responds.
            owner.gradeDescription.setMovementMethod(null);

            if (delayed)
            {
                owner.gradeLabel.setText("E");
                owner.gradeDescription.setText(R.string.evaluate_grade_e);
            }
            else if (missing)
            {
                owner.gradeLabel.setText("D");
                owner.gradeDescription.setMovementMethod(LinkMovementMethod.getInstance());
                owner.gradeDescription.setText(R.string.evaluate_grade_d);
            }
            else
            {
                int sum = frequencyPoint + amountPoint;
                // Example: points 2, 1 and 2 give score 5, grade B, with the repayment ratio
                // listed as the one weak point.
                int score = sum + categoryPoint;

                StringBuilder weaknessBuilder = new StringBuilder();
                int weakPointIndex = 1;
                // Each point below 2 adds a numbered weakness, as 1、 2、 3、, in the order
                // frequency, ratio, category.
                if (frequencyPoint < 2)
                {
                    weaknessBuilder.append(weakPointIndex++ + "、"
                            + owner.getString(R.string.evaluate_weak_frequency));
                }

                if (amountPoint < 2)
                {
                    weaknessBuilder.append(weakPointIndex++ + "、"
                            + owner.getString(R.string.evaluate_weak_repay_ratio));
                }

                if (categoryPoint < 2)
                {
                    weaknessBuilder.append(weakPointIndex++ + "、"
                            + owner.getString(R.string.evaluate_weak_category));
                }

                // Score 0 to 4 gives C, 5 gives B, 6 gives A; C and B insert the weakness list
                // into their text.
                if (score < 5)
                {
                    owner.gradeLabel.setText("C");
                    owner.gradeDescription.setText(owner.getString(R.string.evaluate_grade_c,
                            weaknessBuilder.toString()));
                }
                else if (score < 6)
                {
                    owner.gradeLabel.setText("B");
                    owner.gradeDescription.setText(owner.getString(R.string.evaluate_grade_b,
                            weaknessBuilder.toString()));
                }
                else
                {
                    owner.gradeLabel.setText("A");
                    owner.gradeDescription.setText(R.string.evaluate_grade_a);
                    // The dial button appears only for grade A, when the bank has a repayment
                    // phone number.
                    if (bank != null)
                    {
                        String phone = bank.getRepayTel();
                        if (!TextUtils.isEmpty(phone))
                        {
                            owner.actionButton.setText(owner.getString(R.string.evaluate_dial, phone));
                            owner.actionButton.setOnClickListener(new DialClickListener2(this, phone));
                            owner.actionButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            owner.progressView.setVisibility(View.GONE);
            owner.resultView.setVisibility(View.VISIBLE);
            recordStore.close();
            loanStore.close();
            bankStore.close();
            owner.removeDialogSafe(1);
        }

        log.debug("delayed:" + delayed);
        log.debug("missing:" + missing);
        log.debug("frequencyPoint:" + frequencyPoint);
        log.debug("amountPoint:" + amountPoint);
        log.debug("categoryPoint:" + categoryPoint);
    }

}
