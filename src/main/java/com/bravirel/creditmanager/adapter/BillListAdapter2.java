/*
 * Shows monthly bill titles in sections, with at most one section expanded. setData takes
 * timestamped entries, adds an empty BillDetail for each missing month between consecutive
 * entries, and builds the rows. fillItems adds a title for every entry and, only for the section
 * at openIndex, its bill rows or one CardBill placeholder. Tapping a title toggles openIndex and
 * refresh rebuilds all rows. bindTitle and bindItem choose what a row shows from the runtime type
 * of its item.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillDetail;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CardBill;
import com.bravirel.commons.bill.RangeConfig;
import com.bravirel.commons.bill.SegmentRecord;
import com.bravirel.commons.bill.TimestampedBase;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillListAdapter2 extends SectionedAdapter implements SectionClickListener{
	private List items2;
	private ListView listView;
	/**
	 * Registers itself as the section click listener and keeps listView for scrolling to a newly
	 * expanded section; openColor marks doubtful amounts and closeColor normal ones.
	 */
	public BillListAdapter2(Context ctx, ListView listView) {
        super(ctx);
        setSectionClickListener(this, listView);
        this.listView =listView;
        openColor = ctx.getResources().getColor(R.color.text_bill_doubt);
    	closeColor = ctx.getResources().getColor(R.color.text_bill_normal);

	}

	//将有账单的账单月与空月穿插起来
	private List buildItems(List items) {
		// Expects entries ordered newest first, and each filler is stamped with the first day of
		// its month. For example, entries in June and then March give June, May, April and March.
		// Oldest-first input adds no fillers, because stepping back a month never lands after the
		// next entry.
		List lists = new ArrayList();
		if (items == null)
			return lists;
		Calendar tempCalendar = null;
		Calendar lastCalendar = Calendar.getInstance();

		for (Object o : items) {
			TimestampedBase b = (TimestampedBase) o;
			if (tempCalendar == null) {
				tempCalendar = Calendar.getInstance();
				tempCalendar.setTimeInMillis(b.getTimestamp());
				FormatUtils.setToFirstOfMonth(tempCalendar);
			} else {
				lastCalendar.setTimeInMillis(b.getTimestamp());
				tempCalendar.add(Calendar.MONTH, -1);
				while (tempCalendar.after(lastCalendar)) {
					BillDetail emptyBill = new BillDetail();
					emptyBill.setTimestamp(tempCalendar.getTimeInMillis());
					lists.add(emptyBill);
					tempCalendar.add(Calendar.MONTH, -1);
				}
				tempCalendar.setTimeInMillis(b.getTimestamp());
				FormatUtils.setToFirstOfMonth(tempCalendar);
			}
			lists.add(b);
		}
		return lists;
	}

	/**
	 * Index in items2 of the expanded section, and -1 when none is expanded; fillItems resets an
	 * index past the end to 0, so the first section then opens.
	 */
	private int openIndex =0;
	@SuppressWarnings("unchecked")
	private void fillItems() {
		if (items2 == null)
			return;

		if(openIndex >= items2.size()){
			openIndex =0;
		}
		int i =0;
		for (Object o : items2) {
			addTitle(o);
			if(openIndex == i){
			if (o instanceof BillSummary) {
				BillSummary summary = (BillSummary) o;
				List<? extends Bill> bills = summary.getBills();
				if (bills != null && !bills.isEmpty()) {
					for (Bill b : bills)
						addItem(b);
				} else
					// 暂无账单
					addItem(new CardBill());

			} else {
				addItem(new CardBill());
			}
			}
			i++;
		}

	}

	/**
	 * The rows are cleared before filling because fillItems only appends.
	 */
	private void refresh() {
		clear();
		fillItems();
		notifyDataSetChanged();
	}

	@Override
	protected int getTitleLayoutId() {
		return R.layout.list_item_card_bill_title;
	}

	protected void bindBillRow(int pos, View row, ViewGroup rl,
			TimestampedBase item, int idx) {
		View v = row.findViewById(R.id.rowDivider);
		TextView tvMonth = (TextView) row.findViewById(R.id.txt_month);
		TextView title = (TextView) row.findViewById(R.id.txtBillDate);
		TextView tvAmount = (TextView) row.findViewById(R.id.txtAmount);

		// EmptyBankItem shows an amount without a month, BillDetail is the empty-month filler
		// without an amount, and SegmentRecord shows a pending amount. Any other item is bound as
		// a BillSummary with its statement range and amount due.
		if (item instanceof EmptyBankItem) {
			EmptyBankItem item2 = (EmptyBankItem) item;
			title.setText("未出账单");
			tvAmount.setText("￥" + FormatUtils.formatMoney(item2.getAmountDue()));
			tvMonth.setVisibility(View.GONE);
			tvAmount.setVisibility(View.VISIBLE);

		} else if (item instanceof BillDetail) {
			tvMonth.setText(FormatUtils.monthSpan(FormatUtils
					.getMonth(item.getTimestamp())));
			tvMonth.setVisibility(View.VISIBLE);
			title.setText("暂缺账单");
			tvAmount.setVisibility(View.GONE);

		} else if (item instanceof SegmentRecord) {
			SegmentRecord segmentRecord = (SegmentRecord) item;
			tvMonth.setText(FormatUtils.monthSpan(FormatUtils
					.getMonth(item.getTimestamp())));
			tvMonth.setVisibility(View.VISIBLE);
			title.setText("待入账");
			tvAmount.setVisibility(View.VISIBLE);
			tvAmount.setText("￥" + FormatUtils.formatMoney(segmentRecord.getAmount()));
		} else {
			BillSummary bill = (BillSummary) item;
			tvMonth.setText(FormatUtils.monthSpan(FormatUtils
					.getMonth(bill.getTimestamp())));
			title.setText(FormatUtils.formatDateRange(bill.getStatementStart(),
					bill.getTimestamp()));
			tvAmount.setText("￥" + FormatUtils.formatMoney(bill.getAmountDue()));
			tvMonth.setVisibility(View.VISIBLE);
			tvAmount.setVisibility(View.VISIBLE);
		}
		// The divider is hidden when the next row is a title, so sections are not followed by a
		// double separator.
		if ((pos < getCount() - 1) && (isTitle(pos + 1))) {
			// item 的下一行是Title
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	private int closeColor;
	private int openColor;
	protected void bindItemRow(int pos, View row, ViewGroup rl, Bill bill,
			int idx) {
		View v = row.findViewById(R.id.rowDetailDivider);
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		TextView description = (TextView) row.findViewById(R.id.description);
		TextView date = (TextView) row.findViewById(R.id.txtBillDate);
		TextView amount = (TextView) row.findViewById(R.id.txtAmount);

		// CardBill is the placeholder row from fillItems: every field is hidden and only the
		// divider shows.
		if (bill instanceof CardBill) {
			icon.setVisibility(View.GONE);
			description.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			amount.setVisibility(View.GONE);
			v.setVisibility(View.VISIBLE);
		} else {
			// RangeConfig bills show date and time; other bills show only the date.
			if (bill instanceof RangeConfig)
				date.setText(FormatUtils.formatDateTime(bill.getDate()));
			else
				date.setText(FormatUtils.formatDate(bill.getDate()));
			icon.setVisibility(View.VISIBLE);
			description.setVisibility(View.VISIBLE);
			date.setVisibility(View.VISIBLE);
			amount.setVisibility(View.VISIBLE);

			v.setVisibility(View.GONE);
			// A bill with no type uses the DEFAULT category icon.
			icon.setBackgroundResource(bill.getType() == null ? ConsumptionCategory.DEFAULT
					.iconRes : bill.getType().iconRes);
			description.setText(bill.getDescription());
			amount.setText("￥" + FormatUtils.formatMoney(bill.getAmount()));
			if (bill.isDoubt()) {
				amount.setTextColor(openColor);
			} else {
				amount.setTextColor(closeColor);
			}
		}

	}

	@Override
	protected void bindItem(int pos, View row, ViewGroup rl, Object item,
			int idx) {
		bindItemRow(pos, row, rl, (Bill) item, idx);
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.list_item_card_bill_item;
	}

	@Override
	protected void bindTitle(int pos, View row, ViewGroup rl, Object item,
			int idx) {
		bindBillRow(pos, row, rl, (TimestampedBase) item, idx);

	}
	/**
	 * Tapping the expanded section collapses it to -1; tapping another one makes it the only
	 * expanded section. For example, with 2 open, tapping 2 closes all without scrolling, and
	 * tapping 5 opens 5 and scrolls to it. position is compared directly with openIndex.
	 */
	public void onItemClick2(ViewGroup l, View v,TimestampedBase bill_summary, int position) {
		
		if(openIndex == position){
			openIndex = -1;
		}else{
			openIndex = position;
		}
		logger.debug("currentOpen:"+openIndex);
		refresh();
		if(openIndex >=0){
		scrollToSection(listView, position);
		}
	
	
	}
	@Override
	public void onSectionClick(ViewGroup l, View v, Object item,int position) {
		
		onItemClick2(l, v, (TimestampedBase)item, position);
	}

	/**
	 * Unlike refresh, setData neither clears earlier rows nor calls notifyDataSetChanged.
	 */
	public void setData(List data) {
		items2 = buildItems(data);
		fillItems();
	}

}
