package com.bravirel.creditmanager.adapter;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.commons.bill.MonthlyBillGroup;
import com.bravirel.commons.constants.ConsumptionCategory;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An adapter for the month bill list which supports expandable list items which hide or show
 * a category bar chart.
 *
 */
public class MonthBillAdapter extends BaseListAdapter implements View.OnClickListener {

	/**
	 * Room left for bars: the screen width minus two left margins and three paddings. Example: a
	 * 1080px screen with a 16px margin and 8px padding gives 1080 - 32 - 24 = 1024.
	 */
	private int barMaxWidth;

	/**
	 * Only one row is expanded at a time. It starts at 0, and -1 means none.
	 */
	private int expandedPosition = 0;

	ListView listView;

	private Handler handler;

	public MonthBillAdapter(Fragment fragment, ListView listView) {
		super(fragment);
		this.listView = listView;
		handler = new Handler(context.getMainLooper());

		barMaxWidth = UiUtils.getScreenWidth(context)
				- FormatUtils.dimenToPx(context, R.dimen.bar_left_margin) * 2
				- FormatUtils.dimenToPx(context, R.dimen.bar_padding) * 3;
	}

	/**
	 * Create a consumption breakdown bar based on the category, count, fullRatio, and maxRatio.
	 * The fullRatio field is the share of this category in the total amount.  The maxRatio field
	 * is the width relative to the biggest bar, so it is 1 for the biggest bar.
	 *
	 * @param category consumption category to use for the bar color.
	 * @param amount total amount spent in this consumption category.
	 * @param fullRatio share of this category as a fraction of the total amount.
	 * @param maxRatio width of this bar as a fraction of the maximum width of a bar.
	 * @param barContainer the linear layout which will hold this bar.
	 * @return the inflated view which holds the bar and its labels.
	 */
	private View createBarView(ConsumptionCategory category,
							   int amount, float fullRatio, float maxRatio, ViewGroup barContainer) {
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(category.color);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.bar_layout, barContainer,
				false);

		View consumeBar = view.findViewById(R.id.consumeBar);
		TextView txtCurrentCategory = (TextView) view
				.findViewById(R.id.lblCategory);
		TextView lblCategoryRatio = (TextView) view
				.findViewById(R.id.lblCategoryRatio);
		TextView lblCategorySubTotal = (TextView) view
				.findViewById(R.id.lblMoney);
		RelativeLayout containerAndLabel = (RelativeLayout) view
				.findViewById(R.id.containerAndLabel);

		txtCurrentCategory.setText(category.label);
		// A fullRatio of 0.256 prints as "25.60%".
		lblCategoryRatio.setText(String.format("%.2f%%", fullRatio * 100));
		lblCategorySubTotal.setText("￥" + FormatUtils.formatMoney(amount));

		// The container tag caches the bar width left after the label. bindBars resets it to 0, so
		// only the first bar of each bind measures and later bars reuse the value.
		Integer barWidth = (Integer) barContainer.getTag();
		if (barWidth == null) {
			barWidth = 0;
		}

		if (barWidth == 0) {
			// measure the top label to get the width we need
			containerAndLabel.measure(
                    View.MeasureSpec.makeMeasureSpec(barMaxWidth,
                            View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
			// Example: with barMaxWidth 1024 and a label measuring 300, barWidth is 724. A bar
			// with maxRatio 0.5 then gets 362px.
			barWidth = barMaxWidth - containerAndLabel.getMeasuredWidth();

			// save barWidth in the tag so we can use it in each view
			barContainer.setTag(barWidth);
		}

		// the bar length is set through the intrinsic width of the drawable
		drawable.setIntrinsicWidth((int) (barWidth * maxRatio));
		consumeBar.setBackgroundDrawable(drawable);
		return view;
	}

	/**
	 * Return a list of ConsumptionCategory types ordered by the amount spent in that category,
	 * descending from the highest amount to the lowest.
	 *
	 * @param amountByType a map of ConsumptionCategory types and the amount spent in that
	 * 	category, with the type as the key and the amount as the map value.
	 * @return an ordered list of the types in the map.
	 */
	private List sortedKeys(Map amountByType) {
		List sortedKeys =new ArrayList<ConsumptionCategory>();

		List<Map.Entry<ConsumptionCategory, Integer>> entryList =
				new ArrayList<Map.Entry<ConsumptionCategory, Integer>>(
                        amountByType.entrySet());
		// Collections.sort is stable, so categories with equal amounts keep the map's iteration
		// order.
		Collections.sort(entryList, new EntryValueComparator(this));

		for (Map.Entry<ConsumptionCategory, Integer> entry : entryList) {
			sortedKeys.add(entry.getKey());
		}

		return sortedKeys;
	}

	/**
	 * Add bar charts in the given barContainer based on the MonthlyBillGroup object specified.
	 * The bar chart describes the bills for one month, separated into categories.
	 *
	 * @return boolean true if the bill has bars for a consumption breakdown graph, false if
	 * no bars were added (e.g. bill is empty).
	 */
	private boolean bindBars(MonthlyBillGroup bill, LinearLayout barContainer) {
		Map amountByType = bill.getAmountByType();
		// A null or empty map hides the container and returns false, so getView shows the empty
		// view.
		boolean dataExists = amountByType != null && amountByType.size() > 0;

		if (dataExists) {
			barContainer.setVisibility(View.VISIBLE);
			// Resets the cached bar width so this container measures again for the current month.
			barContainer.setTag(0);

			// save the max value of each subtotal
			Integer maxValue = 0;

			List keys = sortedKeys(amountByType);
			for (Object key : keys) {
				ConsumptionCategory category = (ConsumptionCategory) key;

				Integer amount = (Integer) amountByType.get(category);
				if (amount != null) {

					// Keys are sorted descending, so the first non-null amount is the largest and
					// that bar gets maxRatio 1. Example: amounts 500 and 250 of a 1000 total give
					// maxRatio 1.0 and 0.5, and fullRatio 0.5 and 0.25.
					if (maxValue == 0) {
						maxValue = amount;
					}

					View barView = createBarView(category, amount,
							(float) amount / bill.getTotalAmount(), (float) amount
									/ maxValue, barContainer);
					barContainer.addView(barView);
				}
			}
		} else {
			barContainer.setVisibility(View.GONE);
		}

		return dataExists;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.bar_padding_layout, viewGroup, false);
		}

		View topDivider = view.findViewById(R.id.lblDividerTop);
		View header = view.findViewById(R.id.lblHeader);
		TextView lblPeriod = (TextView) view.findViewById(R.id.lblPeriod);
		TextView lblTotalList = (TextView) view.findViewById(R.id.lblTotalList);
		LinearLayout barContainer = (LinearLayout) view.findViewById(R.id.barContainer);
		View empty = view.findViewById(android.R.id.empty);

		MonthlyBillGroup bill = (MonthlyBillGroup) getItem(position);
		lblPeriod.setText(FormatUtils.getMonth(bill.getMonthStart()) + "月");

		lblTotalList.setText(context.getString(
				R.string.month_bill_page_subtitle, bill.getBillCount(),
				FormatUtils.formatMoney(bill.getTotalAmount())));

		// A recycled row may still hold bars of another month, and bindBars only appends, so the
		// old bars are removed first.
		barContainer.removeAllViews();

		// Only the expanded row builds bars. Collapsed rows hide both the bars and the empty
		// message.
		if (position == expandedPosition) {
			// build the bars
			boolean dataExists = bindBars(bill, barContainer);
			empty.setVisibility(dataExists ? View.GONE : View.VISIBLE);
		} else {
			// hide the bars and message saying there is no data
			barContainer.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);
		}

		logger.debug("position=" + position);

		header.setTag(position);
		header.setOnClickListener(this);
		// Only the first row shows the top divider. The else branch resets recycled rows.
		if (position==0){
			topDivider.setVisibility(View.VISIBLE);
		}
		else{
			topDivider.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof Integer) {
			int position = (Integer) tag;
			// Tapping the expanded header collapses it. Any other header expands and
			// smooth-scrolls into view.
			if (expandedPosition == position) {
				expandedPosition = -1;
			} else {
				expandedPosition = position;
				handler.post(new SmoothScrollTask(this, position));
			}
			this.notifyDataSetChanged();
		}
	}

}
