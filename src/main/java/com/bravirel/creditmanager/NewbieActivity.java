/*
 * Shows a guide screen with three sample credit cards filled from fixed values, and opens a
 * NewbieGuideFragment over it when a tagged view is tapped. onCreate tags the logo and the two
 * checkbox layouts with 0, and bindGuideCard tags each card's pay area with 2 and its pay button
 * with 1. onClick reads that tag as the guide index. Each guide opens as a back-stack entry, and
 * further clicks are ignored until back has popped it.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.creditmanager.fragment.NewbieGuideFragment;

/**
 * Welcome card
 */
public class NewbieActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Looks up every field of one card layout inside container and fills it. day chooses between
	 * two modes. Zero or more shows the normal bill string, with loanRecord in the reminder line.
	 * A negative day turns the text red, formats the overdue string with -day and overdueDay, and
	 * clears the reminder. For card 1 (day -17, overdueDay 32) the string gets 17 and 32; card 2
	 * (day 3) shows the normal text and "11/25". The days view shows paidAmount, not day.
	 */
	private void bindGuideCard(int logoId, String bank, String cardNumber,
			String name, String billDuration, int billTotal, String amountText,
			boolean paidoff, int paidAmount, int day, int overdueDay,
			boolean car, int loan, String limit, String loanRecord,
			View container) {
		TextView bankText = (TextView) container.findViewById(R.id.bank_name);
		TextView cardText = (TextView) container
				.findViewById(R.id.card_account_number);
		TextView nameText = (TextView) container.findViewById(R.id.name);
		TextView dateText = (TextView) container.findViewById(R.id.bill_date);
		TextView billAmountView = (TextView) container
				.findViewById(R.id.bill_amount);
		TextView dayView = (TextView) container.findViewById(R.id.card_days);
		TextView billTotalText = (TextView) container
				.findViewById(R.id.total_bill);
		TextView remind = (TextView) container.findViewById(R.id.remind);
		TextView tradeCount = (TextView) container.findViewById(R.id.loan_num);
		TextView limitNum = (TextView) container
				.findViewById(R.id.limit_number);
		TextView limitAmountText = (TextView) container
				.findViewById(R.id.tv_credit_limit);
		ImageView cupImg = (ImageView) container.findViewById(R.id.cup_icon);
		View cardPay = container.findViewById(R.id.card_pay);
		View paybtn = container.findViewById(R.id.btn_pay);
		AnimateCheckBox addCheckBox = (AnimateCheckBox) container
				.findViewById(R.id.add_checkbox);
		ImageView iconImg = (ImageView) container
				.findViewById(R.id.credit_card_icon);
		View carMarkRl = container.findViewById(R.id.car_mark);

		iconImg.setImageResource(logoId);
		bankText.setText(bank);
		cardText.setText(cardNumber);
		nameText.setText(name);
		dateText.setText(billDuration);
		billAmountView.setText(FormatUtils.yuanAmountSpan(billTotal));
		dayView.setText(paidAmount + "天");
		billTotalText.setText("￥" + amountText);
		limitAmountText.setText("￥" + limit);
		addCheckBox.setChecked(false);
		if (day >= 0) {
			tradeCount.setText(getString(R.string.paminted_bill_info));
			remind.setText(loanRecord);
		} else {
			tradeCount.setTextColor(getResources().getColor(R.color.red));
			tradeCount.setText(getString(R.string.paymented_overdue_days, -day,
					overdueDay));
			remind.setText("");
		}

		if (car) {
			carMarkRl.setVisibility(View.VISIBLE);
		} else {
			carMarkRl.setVisibility(View.GONE);
		}

		// A loan of 0 or less picks the bottom cup drawable, and any positive count picks the top
		// one. Card 2 passes 1, so it alone shows the top cup and a count of 1.
		if (loan <= 0) {
			cupImg.setBackgroundResource(R.drawable.card_detail_cup_bottom);
		} else {
			cupImg.setBackgroundResource(R.drawable.card_detail_cup_top);
		}

		limitNum.setText(loan + "笔");

		// These tags become the guide index in onClick: the pay area opens guide 2 and the pay
		// button guide 1.
		cardPay.setTag(Integer.valueOf(2));
		paybtn.setTag(1);

		cardPay.setOnClickListener(this);
		paybtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Ignoring clicks while any back-stack entry exists keeps a single guide open. The entry
		// goes away when back pops the transaction built below.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			log.error("back stack entry count >0");
			return;
		}
		int index = 0;
		// Views without an Integer tag fall back to index 0.
		if (view.getTag() instanceof Integer) {
			index = (Integer) view.getTag();
		}
		Fragment f = getSupportFragmentManager().findFragmentByTag(
				"newbie_guide_fragment");
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// The last two animations run when the back stack is popped, so closing a guide fades just
		// like opening it.
		mFragmentTransaction.setCustomAnimations(R.anim.fade_in,
				R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		// A new NewbieGuideFragment for the index is made only when none carries this tag.
		// Otherwise the existing instance is shown again.
		if (f == null) { // not added
			log.debug("f is not attached ");
			mFragmentTransaction.add(R.id.fl_guide,
					NewbieGuideFragment.newInstance(index),
					"newbie_guide_fragment");
		} else { // are added
			log.debug("f is attached ");
			mFragmentTransaction.show(f);
		}
		mFragmentTransaction.addToBackStack((String) null);
		mFragmentTransaction.commit();
		// Running the transaction now puts its back-stack entry in place at once, so a quick
		// second tap already meets the count check above instead of queuing a second guide.
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTrackingEnabled(false);
		setSwipeBackEnabled(false);
		getLayoutHelper().setTitleResource(R.string.newbie_guide_title);
		getLayoutHelper().setHomeAsUpEnabled(true);
		getLayoutHelper().hide();

		this.setContentView(R.layout.fragment_newbie);

		View newbiecard1 = findViewById(R.id.newbie_card_1);
		View newbiecard2 = findViewById(R.id.newbie_card_2);
		View newbiecard3 = findViewById(R.id.newbie_card_3);

		View anim_logo = findViewById(R.id.logo_layout1);
		View understand_cb = findViewById(R.id.understand_cb_layout1);
		View dont_understand_cb = findViewById(R.id.donot_understand_cb_layout1);

		// Tag 0 sends these three views to guide index 0.
		anim_logo.setTag(0);
		understand_cb.setTag(0);
		dont_understand_cb.setTag(0);

		anim_logo.setOnClickListener(this);
		understand_cb.setOnClickListener(this);
		dont_understand_cb.setOnClickListener(this);

		bindGuideCard(R.drawable.icon_jianhang, "建行", "7421", "李四",
				"08/01-09/01", 387632, "387.6", false, 41, -17, 32, true, 0,
				"15000", null, newbiecard1);
		bindGuideCard(R.drawable.icon_gonghang, "工行", "4923", "张三",
				"08/07-09/07", 345231, "345.2", false, 33, 3, 0, false, 1,
				"7000", "11/25", newbiecard2);
		bindGuideCard(R.drawable.icon_zhaohang, "招行", "3213", "李四",
				"08/13-09/12", 57230, "57.2", false, 47, 17, 0, true, 0,
				"20000", "12/05", newbiecard3);
	}
}
