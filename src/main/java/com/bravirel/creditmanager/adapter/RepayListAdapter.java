package com.bravirel.creditmanager.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.BillDetail;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.TimestampedBase;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.views.AnimateCheckBox;
import com.bravirel.creditmanager.BaseFragmentActivity;
import com.bravirel.creditmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * An adapter for the repay list which supports month separator headers and expandable list items
 * that show bill details.
 *
 */
public class RepayListAdapter extends BaseListAdapter implements View.OnClickListener {

	BaseFragmentActivity activity;

	CreditCard currentItem; // the card bound to the first item's check box, used in event handlers

	/**
	 * Position of the single expanded row. It starts at 0 so the first row opens expanded, and -1
	 * means no row is expanded.
	 */
	private int expandedPosition = 0;

	ListView listView;

	private Handler handler;

	public RepayListAdapter(BaseFragmentActivity activity, ListView listView) {
		super(activity);
		this.activity = activity;
		this.listView = listView;
		// Scroll requests are posted to the main looper, so they run as a later message and not
		// inside the click handler.
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Loads the card with the given id and binds the check box to its repaid state.
	 *
	 * <p>
	 * If the card has been marked as repaid, the container is hidden, otherwise it is shown.
	 * If no card is found, the check box is hidden.
	 */
	private void bindCheckBox(View container, AnimateCheckBox checkBox, String cardId) {
		// The card is read from the database on every bind. currentItem always holds the card
		// bound last, and only position 0 binds one.
		CardDao cardStore = new CardDao(context);
		currentItem = cardStore.getCardById(cardId);
		if (currentItem != null) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(currentItem.isRepaid());
			// A locked (repaid) card hides the container. CheckStateListener toggles it again when
			// the box changes.
			container.setVisibility(currentItem.isRepaid() ? View.GONE : View.VISIBLE);
			checkBox.setOnCheckStateChangedListener(new CheckStateListener(
					this, container));
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates a group of items with a date timestamp for each item, and with an extra date group
	 * separator item for each month where an item is not present.
	 *
	 * @param items a group of BillSummary items ordered by date descending.
	 * @return a list of bills, with month separator items for any gaps.
	 */
	private List buildItemsWithMonths(List items) {
		// Example with summaries dated Mar 15 and Dec 3: the walk anchors at Mar 1, then adds
		// empty BillDetail separators for Feb 1 and Jan 1, stops at Dec 1 and adds the Dec item. A
		// null list gives an empty list.
		List newItems = new ArrayList<TimestampedBase>();
		if (items != null) {
			Calendar currentTime = null;
			// itemTime is reused for every item, and currentTime is created only on the first
			// item.
			Calendar itemTime = Calendar.getInstance();
			for (Object obj : items) {
				BillSummary item = (BillSummary) obj;
				if (currentTime == null) {
					currentTime = Calendar.getInstance();
					currentTime.setTimeInMillis(item.getTimestamp());
					// The first item anchors the walk at the first day of its month and never gets
					// a separator before it.
					FormatUtils.setToFirstOfMonth(currentTime);
				} else {
					itemTime.setTimeInMillis(item.getTimestamp());
					// Each later item moves back one month first. Every further month still after
					// the item's time becomes a separator carrying only a timestamp.
					currentTime.add(Calendar.MONTH, -1);
					while (currentTime.after(itemTime)) {
						BillDetail emptyItem = new BillDetail();
						emptyItem.setTimestamp(currentTime.getTimeInMillis());
						newItems.add(emptyItem);
						currentTime.add(Calendar.MONTH, -1);
					}
					currentTime.setTimeInMillis(item.getTimestamp());
					FormatUtils.setToFirstOfMonth(currentTime);
				}
				newItems.add(item);
			}
		}
		return newItems;
	}

	/**
	 * This adds items without month separators. setItems goes through buildItemsWithMonths.
	 */
	@Override
	@Deprecated
	public boolean addAll(Collection collection) {
		return super.addAll(collection);
	}

	/**
	 * Adds the given bill summaries, with month separator items for any gaps.
	 */
	public boolean setItems(List items) {
		// This calls super.addAll directly, so the separators are added together with the
		// summaries.
		return super.addAll(buildItemsWithMonths(items));
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.repay_item, viewGroup, false);
		}

		TextView lblPeriod = (TextView) view
				.findViewById(R.id.lblPeriod);
		TextView lblDuePrompt = (TextView) view
				.findViewById(R.id.lblDuePrompt);
		TextView lblRepayPrompt = (TextView) view
				.findViewById(R.id.lblRepayPrompt);
		TextView lblRepayDate = (TextView) view
				.findViewById(R.id.lblRepayDate);
		ListView listCategory = (ListView) view
				.findViewById(R.id.listView);
		View header = view.findViewById(R.id.lblHeader);
		View containerPay = view.findViewById(R.id.containerPay);
		View containerExpand = view.findViewById(R.id.lblDividerTop);
		View empty = view.findViewById(android.R.id.empty);

		AnimateCheckBox checkBox = (AnimateCheckBox) view
				.findViewById(R.id.checkBox);

		// An item is either a BillSummary or a BillDetail separator. Each branch sets the
		// visibility of every view because recycled rows move between both kinds.
		TimestampedBase item = (TimestampedBase) getItem(position);
		if (item instanceof BillSummary) {
			BillSummary summary = (BillSummary) item;
			String billingPeriod = FormatUtils.formatSlashDateRange(summary
					.getStatementStart(), summary.getTimestamp());
			lblDuePrompt.setText(context.getString(
					R.string.credit_bill_uncheck, billingPeriod));

			String amountDue = FormatUtils.formatMoney(summary.getAmountDue());
			lblRepayPrompt.setText(context.getString(
					R.string.credit_bill_should_repay, amountDue));

			// The nested CategoryAdapter2 already on a recycled row is reused. It is cleared
			// before refilling so bills from another summary do not remain.
			ListAdapter adapter = listCategory.getAdapter();
			if (adapter == null || !(adapter instanceof CategoryAdapter2)) {
				adapter = new CategoryAdapter2(context);
				listCategory.setAdapter(adapter);
			}

			CategoryAdapter2 adapter2 = (CategoryAdapter2) adapter;
			adapter2.clear();

			if (position == expandedPosition) {
				header.setSelected(true);
				// An expanded summary with no bills shows the empty view in place of the nested
				// list.
				if (summary.getBills() != null && summary.getBills().size() > 0) {
					listCategory.setVisibility(View.VISIBLE);
					adapter2.addAll(summary.getBills());
					empty.setVisibility(View.GONE);
				} else {
					listCategory.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}
			} else {
				empty.setVisibility(View.GONE);
				// The check box is hidden on collapsed rows. At position 0 bindCheckBox runs later
				// and shows it again if the card exists.
				checkBox.setVisibility(View.GONE);
				header.setSelected(false);
				listCategory.setVisibility(View.GONE);
			}

			adapter2.notifyDataSetChanged();

			logger.debug("position=" + position);
			// Only the first row, the newest summary when input is date-descending, gets the repay
			// action and the check box. Other rows show a repaid label with the amount.
			if (position==0) {
				lblRepayDate.setText(R.string.credit_bill_repay);

				// This must come after the expand block above, which can hide the check box.
				// bindCheckBox also sets lblRepayDate's visibility from the lock state.
				lblRepayDate.setOnClickListener(new RepayClickListener(this));

				// bind checkbox and container for the current repaied status
				bindCheckBox(lblRepayDate, checkBox, summary.getCardId());

				containerPay.setVisibility(View.VISIBLE);
				containerExpand.setVisibility(View.VISIBLE);
			} else {
				// Made visible again because separator rows hide this label on recycled views.
				lblRepayDate.setVisibility(View.VISIBLE);
				lblRepayDate.setClickable(false);
				lblRepayDate.setText(context.getString(
						R.string.bill_repayed, amountDue));

				checkBox.setVisibility(View.GONE);
				containerPay.setVisibility(View.GONE);
				containerExpand.setVisibility(View.GONE);
			}
		} else if (item instanceof BillDetail) {
			if (position == expandedPosition) {
				header.setSelected(true);
				listCategory.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			} else {
				empty.setVisibility(View.GONE);
				checkBox.setVisibility(View.GONE);
				header.setSelected(false);
				listCategory.setVisibility(View.GONE);
			}
			lblRepayDate.setVisibility(View.GONE);
			lblRepayDate.setClickable(false);
			checkBox.setVisibility(View.GONE);
			containerPay.setVisibility(View.GONE);
			containerExpand.setVisibility(View.GONE);
		}
		lblPeriod.setText(context.getString(R.string.bill_tab_header,
				FormatUtils.getMonth(item.getTimestamp())));

		// onClick reads the position back from this tag.
		header.setTag(position);
		header.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof Integer) {
			int position = (Integer) tag;
			// Tapping the expanded header collapses it. Tapping another header expands that one
			// and scrolls to it.
			if (expandedPosition == position) {
				expandedPosition = -1;
			} else {
				expandedPosition = position;
				handler.post(new ScrollToPositionTask(this, position));
			}
			this.notifyDataSetChanged();
		}
	}
}
