/*
 * Binds CreditCard rows for the card list: bank icon and name, card number, holder, statement
 * period, days to the due date, minimum payment, credit limit, a coupon ribbon and a doubt count
 * with its icon. Each row gets a LoanCheckListener for its repaid check box, plus bill-list and
 * action click listeners. A repaid change goes through CardDao.setRepayed, either from that
 * listener or from updateCheckedByName, and the card in memory changes only after that write
 * succeeds.
 */
package com.bravirel.creditmanager.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.fragment.CardListView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * An adapter for the credit card list.
 */
@Deprecated
@SuppressLint("SimpleDateFormat")
public class LoanAdapter extends BaseListAdapter {
	/**
	 * Receives refreshCards from LoanCheckListener after a repaid change is stored.
	 */
	CardListView callback;

	private int highlightColor;

	private int normalColor;

	/**
	 * Formats the next due date of an unpaid card as a two-digit month and a two-digit day,
	 * separated by a slash.
	 */
	private final SimpleDateFormat dateFormat =
        new SimpleDateFormat("MM/dd");

	private CreditBillDao repayStore;

	private CreditBillListDao loanStore;

	public LoanAdapter(Fragment fragment, CardListView cb) {
		super(fragment);
		callback = cb;
		repayStore = new CreditBillDao(context);
		loanStore = new CreditBillListDao(context);
		highlightColor = context.getResources().getColor(R.color.loan_highlight);
		normalColor = context.getResources().getColor(R.color.font_gray_little);
	}

    /**
     * Sets the repay title and tip from the card's repaid flag. A repaid card gets the
     * loan_item_repay_out_date text in the highlight color and a visible tip. An unpaid card gets
     * its next due date in the normal color and a hidden tip. This runs on every bind and again
     * from LoanCheckListener, so each branch sets color, text and visibility to cover a reused
     * row.
     */
    public void bindRepayStatus(CreditCard card,TextView lblRepayTitle,TextView lblUncheckTips){
        if (card.isRepaid()) {
            lblRepayTitle.setText(R.string.loan_item_repay_out_date);
            lblRepayTitle.setTextColor(highlightColor);
            lblUncheckTips.setVisibility(View.VISIBLE);
            lblUncheckTips.setText(R.string.loan_item_repay_tips);
        } else {
            lblRepayTitle.setTextColor(normalColor);
            lblRepayTitle.setText(dateFormat.format(card.getNextDueDate()));
            lblUncheckTips.setVisibility(View.GONE);
        }
    }

	/**
	 * 更新checkbox
	 */
	public boolean updateCheckedByName(String cardId, boolean isChecked, boolean isUpdateDb) {
		// Searches items for the first card with the given id. With isUpdateDb false, only the
		// in-memory flag changes. Otherwise the database write must succeed first. Returns false
		// when no card matches or the write fails, and a success rebinds the list through
		// notifyDataSetChanged.
		boolean success = false;
		for (CreditCard p : (List<CreditCard>) items) {
			if (p.getCardId().equals(cardId)) {
				if (isUpdateDb) {
					success = new CardDao(context).setRepayed(
							p.getCardId(), p.getStatementEnd(), isChecked);
				} else {
					success = true;
				}

				if (success) {
					p.setRepaid(isChecked);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "账单刚刚更新，请重新操作",
							Toast.LENGTH_SHORT).show();
				}
				// The loop stops at the first match, so a later card with the same id is never
				// touched.
				break;
			}

		}
		return success;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.loan_list_item, viewGroup, false);
		}


		TextView txtRemark = (TextView) view.findViewById(R.id.txtRemark);
		TextView txtBankName = (TextView) view.findViewById(R.id.txtBankName);
		TextView txtBelongBankName = (TextView) view.findViewById(R.id.txtBelongBankName);
		TextView lblPeriod = (TextView) view.findViewById(R.id.lblPeriod);
		TextView txtPriority = (TextView) view.findViewById(R.id.txtPriority);
		TextView lblPriorityDesc = (TextView) view.findViewById(R.id.lblPriorityDesc);
		TextView txtTotalDebt = (TextView) view.findViewById(R.id.txtTotalDebt);
		TextView lblUncheckTips = (TextView) view.findViewById(R.id.lblUncheckTips);
		TextView lblRepayTitle = (TextView) view.findViewById(R.id.lblRepayTitle);
		TextView txtCardCount = (TextView) view.findViewById(R.id.txtCardCount);
		TextView txtMinAmount = (TextView) view.findViewById(R.id.txtMinAmount);
		ImageView imgPriority = (ImageView) view.findViewById(R.id.imgPriority);
		View containerBillList = view.findViewById(R.id.containerBillList);
		View containerAction = view.findViewById(R.id.containerAction);
		AnimateCheckBox checkBox = (AnimateCheckBox) view.findViewById(R.id.checkBox);
		ImageView bankIcon = (ImageView) view.findViewById(R.id.bankIcon);
		View ribbon = view.findViewById(R.id.ribbon);
		CreditCard item = (CreditCard) getItem(i);

        int iconResId = FormatUtils.getBankIconResId(context,item.getBankCode());
        bankIcon.setImageResource(iconResId);
		txtRemark.setText(item.getBankName());
		txtBankName.setText(item.getNumber());
		
		String belongBankName=item.getHolder();
		// A null or empty holder is replaced by a fixed unknown placeholder.
		if(TextUtils.isEmpty(belongBankName)){
			belongBankName="未知";
		}
		txtBelongBankName.setText(belongBankName);
		lblPeriod.setText(FormatUtils.formatSlashDateRange(item.getStatementStart(), item.getStatementEnd()));
		// Days until the due date.
		txtPriority.setText(Integer.toString(FormatUtils.daysFromNow(item.getNextDueDate())));
		// The priority number is shown with a day suffix.
		lblPriorityDesc.setText(item.getPriority()+"天");
		txtTotalDebt.setText("￥"+FormatUtils.formatMoney(item.getMinPayment()));
		txtMinAmount.setText("￥"+FormatUtils.formatWholeAmount(item.getCreditLimit()));
		
		// 设置checkbox
		checkBox.setChecked(item.isRepaid());
		// A new listener holding this row's card and labels replaces any listener left from an
		// earlier binding of the recycled view.
		checkBox.setOnCheckStateChangedListener(new LoanCheckListener(this, item, lblRepayTitle, lblUncheckTips));
		
		bindRepayStatus(item,lblRepayTitle,lblUncheckTips);

        // The ribbon is set in both branches, so a reused row drops a ribbon left from a card that
        // has a coupon.
        if(item.hasCoupon()){
            ribbon.setVisibility(View.VISIBLE);
        }
        else{
            ribbon.setVisibility(View.GONE);
        }

		// A doubt count of zero or less picks the warning drawable, and a positive value the
		// safe one. The same value is shown as a count below.
		if(item.getDoubtCount()<=0) {
			imgPriority
					.setBackgroundResource(R.drawable.item_billopty_warning);
		}
		else{
			imgPriority
					.setBackgroundResource(R.drawable.item_billopty_safe);
		}
		txtCardCount.setText(item.getDoubtCount()+"笔");
		
		// Both container listeners are rebuilt on each bind, so they carry this row's card.
		containerBillList.setOnClickListener(new BillListClickListener(this, item));
		containerAction.setOnClickListener(new BillActionClickListener(this, item));
		return view;
	}
}
