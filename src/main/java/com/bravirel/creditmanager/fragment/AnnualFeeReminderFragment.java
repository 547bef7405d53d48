/*
 * Edits the annual fee reminder for one card, whose name comes from the fragment arguments.
 * createContentView loads any stored RepaymentRecord from CardAnnualFeeDao and pre-fills month,
 * day and either a count or a money amount. The fragment watches the count and amount fields, so
 * once either has text only its group stays visible. On confirm, saveInput checks the fields,
 * builds a new record and saves it, and onConfirmClicked returns whether that input was valid.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirel.commons.bill.RepaymentRecord;
import com.bravirel.commons.database.CardAnnualFeeDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;

import java.util.Calendar;

public class AnnualFeeReminderFragment extends BaseFormFragment implements TextWatcher {

    private String cardName;

    /**
     * Month gets MonthTextWatcher and day gets DigitsTextWatcher, while count and amount are
     * watched by this fragment through afterTextChanged.
     */
    EditText monthInput;
    EditText dayInput;

    private EditText countInput;

    private EditText amountInput;

    private CardAnnualFeeDao reminderStore;

    private View countGroup;

    private View amountGroup;

    /**
     * onCreate reads the card name back under the same key, so both places must use the same key.
     */
    public static AnnualFeeReminderFragment newInstance(String cardName) {
        Bundle args = new Bundle();
        args.putString("", cardName);
        AnnualFeeReminderFragment fragment = new AnnualFeeReminderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getDialogType() {
        return 10;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in createContentView because createContentView queries it
        // straight away.
        this.reminderStore = new CardAnnualFeeDao(getActivity());
        final Bundle args = this.getArguments();
        if (args != null) {
            this.cardName = args.getString("");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        final View form = inflater.inflate(R.layout.fragment_annual_fee_reminder, container, false);
        this.setTitle("年费智能提醒");
        // Null when the card has no stored reminder, in which case all four fields start empty and
        // both groups stay visible.
        RepaymentRecord current = reminderStore.findByCardId(cardName);
        monthInput = (EditText) form.findViewById(R.id.input_month);
        dayInput = (EditText) form.findViewById(R.id.input_day);
        countInput = (EditText) form.findViewById(R.id.input_count);
        amountInput = (EditText) form.findViewById(R.id.input_amount);
        countGroup = form.findViewById(R.id.group_count);
        amountGroup = form.findViewById(R.id.group_amount);
        if (current != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(current.getRepayTime());
            // Calendar months are zero-based, so a stored March date has MONTH 2 and is shown as
            // 3.
            monthInput.setText(Integer.toString(c.get(Calendar.MONTH) + 1));
            dayInput.setText(Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
            // A positive count means the record was saved as a count, so the amount group is
            // hidden. Otherwise the fee, kept in hundredths, is formatted as money and the count
            // group is hidden.
            if (current.getAmount() > 0) {
                countInput.setText(Integer.toString(current.getAmount()));
                amountGroup.setVisibility(View.GONE);
            } else {
                amountInput.setText(FormatUtils.formatMoney(current.getFee()));
                countGroup.setVisibility(View.GONE);
            }
        }
        // Listeners are attached only after pre-filling, so the setText calls above do not reach
        // afterTextChanged and undo the visibility just chosen.
        monthInput.addTextChangedListener(new MonthTextWatcher(this));
        dayInput.addTextChangedListener(new DigitsTextWatcher(this));
        countInput.addTextChangedListener(this);
        amountInput.addTextChangedListener(this);
        return form;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // onDestroyView nulls the views, so a text event that arrives after the view is gone stops
        // here.
        if (!isAdded() || amountInput == null) {
            return;
        }
        // Amount wins. With amount text the count group is hidden, and only when amount is empty
        // does count text hide the amount group. When both are empty, both groups reappear so the
        // user can pick either one.
        String amount = UiUtils.getText(amountInput);
        if (!TextUtils.isEmpty(amount)) {
            amountGroup.setVisibility(View.VISIBLE);
            countGroup.setVisibility(View.GONE);
            return;
        }
        String count = UiUtils.getText(countInput);
        if (!TextUtils.isEmpty(count)) {
            amountGroup.setVisibility(View.GONE);
            countGroup.setVisibility(View.VISIBLE);
            return;
        }
        amountGroup.setVisibility(View.VISIBLE);
        countGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        monthInput = null;
        dayInput = null;
        countInput = null;
        amountInput = null;
        amountGroup = null;
        countGroup = null;
    }

    private boolean saveInput() {
        final FragmentActivity activity = this.getAttachedActivity();
        // With no activity or no view there is nothing to read, so it returns true without saving.
        if (activity == null || monthInput == null) {
            return true;
        }
        final String monthString = UiUtils.getText(monthInput);
        final String dayString = UiUtils.getText(dayInput);
        // isDigitsOnly rejects signs and spaces. After this check, Integer.valueOf below can only
        // fail on overflow, for example a twelve-digit month.
        if (TextUtils.isEmpty(monthString) || !TextUtils.isDigitsOnly(monthString)) {
            Toast.makeText(activity, "请输入有效的月份", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(dayString) || !TextUtils.isDigitsOnly(dayString)) {
            Toast.makeText(activity, "请输入有效的日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        int month;
        int day;
        try {
            month = Integer.valueOf(monthString);
            day = Integer.valueOf(dayString);
            // A parse failure and a failed range check land in the same catch, which logs the
            // error and shows one invalid-time toast.
            if (!FormatUtils.isValidDate(2013, month, day)) {
                throw new Exception("date not valid");
            }
        } catch (Exception e) {
            this.logger.error(e);
            Toast.makeText(activity, "请输入有效的时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        final String countString = UiUtils.getText(countInput);
        final String amountString = UiUtils.getText(amountInput);
        RepaymentRecord reminder = new RepaymentRecord();
        // Count is checked first, so when both fields hold text the amount is ignored and the
        // record gets only a count. Zero or negative counts are rejected.
        if (!TextUtils.isEmpty(countString)) {
            try {
                int feeValue = Integer.valueOf(countString);
                if (feeValue > 0) {
                    reminder.setAmount(feeValue);
                } else {
                    throw new Exception("count not valid");
                }
            } catch (Exception e) {
                this.logger.error(e);
                Toast.makeText(activity, "请输入有效的次数", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (!TextUtils.isEmpty(amountString)) {
            try {
                float amountValue = Float.valueOf(amountString);
                // The cast truncates: 120.5 becomes 12050 and 3.456 becomes 345.
                if (amountValue > 0) {
                    // stored in hundredths
                    reminder.setFee((int) (amountValue * 100));
                } else {
                    throw new Exception("amount not valid");
                }
            } catch (Exception e) {
                this.logger.error(e);
                Toast.makeText(activity, "请输入有效的金额", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(activity, "请至少输入一项", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The date goes into the current year after clearTime. For example, month 3 and day 15
        // give the 15th of March of this year, with MONTH set to 2.
        Calendar tempCal = Calendar.getInstance();
        FormatUtils.clearTime(tempCal);
        tempCal.set(Calendar.MONTH, month - 1);
        tempCal.set(Calendar.DAY_OF_MONTH, day);
        reminder.setRepayTime(tempCal.getTimeInMillis());
        reminder.setDone(true);
        reminder.setCardName(cardName);
        // Each save builds a fresh RepaymentRecord with done set. Whether it replaces a stored one
        // is decided by CardAnnualFeeDao.save.
        reminderStore.save(reminder);
        return true;
    }

    @Override
    protected boolean onConfirmClicked(View button, Object... contexts) {
        // The input is saved before the base handler runs, and the base handler runs even when
        // validation failed. The returned flag only tells whether the input was valid.
        boolean itemValid = this.saveInput();
        super.onConfirmClicked(button, contexts);
        return itemValid;
    }

}
