/*
 * Displays one card held by the hosting CardActivity: loadCard() copies the card, fills the header
 * and rebuilds the list, and it runs from both onActivityCreated() and accepts(). The list starts
 * with a single group item for parsed bills dated since the card's statement end. After it come
 * bill summaries, each given its bills, merged by day with segment records. The six DAOs are
 * opened in onCreate() and closed in onDestroy(), and createContentView() must bind the header
 * views before refreshHeader() writes to them.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.Bill;
import com.bravirel.commons.bill.BillSummary;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.SegmentRecord;
import com.bravirel.commons.bill.TimestampedBase;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.database.UnparsedBillSmsDao;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.creditmanager.CardActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.BillListAdapter2;
import com.bravirel.creditmanager.adapter.EmptyBankItem;
import com.bravirel.creditmanager.adapter.SectionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one card's header (limit, days and billing days) above a list made of an optional group of
 * parsed bills, bill summaries and segment records. The list is rebuilt on each accepts() and onActivityCreated()
 * call.
 */
public class CardBillFragment extends MenuBaseFragment implements IntFilter,
		SectionClickListener {

	/**
	 * Header views bound in createContentView(); periodText receives the card's points and
	 * billAmountText its bill day.
	 */
	private TextView amountText;
	private TextView billAmountText;
	private TextView periodText;
	private TextView dueDateText;
	private ListView listView;
	private View headerView;

	/**
	 * Stores opened in onCreate(); cardStore's closed state also gates loadBillList().
	 */
	private CreditBillListDao cardStore;
	private BillListAdapter2 adapter;
	private CreditBillDao billStore;
	private ParsedBillDao unrealStore;

	/**
	 * Replaced on each loadCard() from the host; cardId mirrors the card's id.
	 */
	private CreditCard card;
	private String cardId;

	/**
	 * Set by onRowSelected() just before dialog 22 is requested, so the dialog can read the chosen
	 * summary.
	 */
	private BillSummary selectedItem;
	private CardActivity activity;
	private CardDao cardDao;
	private BankDao dao1;
	private UnparsedBillSmsDao historyStore;

	/**
	 * Sets card before calling refreshHeader() and loadBillList(), which both dereference it; with
	 * no host or no card it only logs an error.
	 */
	private void loadCard() {
		if (null != this.activity) {
			this.card = this.activity.getCard();
			if (null != this.card) {
				this.cardId = this.card.getCardId();
				this.refreshHeader();
				this.loadBillList();
			} else
				logger.error("card is null");
		} else
			logger.error("activity is null");
	}

	/**
	 * Shows the card's amounts and billing days
	 */
	public void refreshHeader() {
		// Skipped while detached, since getString() needs the fragment's resources.
		if (null != this.getAttachedActivity()) {
			this.amountText.setText(FormatUtils.formatWholeAmount(this.card
					.getCreditLimit()));
			this.periodText.setText(Integer.toString(this.card
					.getPoints()));
			// A positive day is formatted with R.string.billDay, so bill day 5 gives that string
			// with 5; zero or less shows the fixed fallback text, and the due day follows the same
			// rule.
			if (this.card.getBillDay() > 0)
				this.billAmountText.setText(getString(R.string.billDay,
						this.card.getBillDay()));
			else
				this.billAmountText.setText("未知");
			if (this.card.getDueDay() > 0)
				this.dueDateText.setText(getString(R.string.billDay,
						this.card.getDueDay()));
			else
				this.dueDateText.setText("未知");
		}
	}

	public BillSummary getSelectedItem() {
		return this.selectedItem;
	}

	/**
	 * Loads bill list and bill details from database
	 */
	public void loadBillList() {
		// Skipped once cardStore is closed, which onDestroy() does, so a late reload never reads from
		// closed stores.
		if (this.isAdded() && !this.cardStore.isClosed()) {
			// Cleared first so a rebuild never keeps rows from the previous card or load.
			this.adapter.clear();

			List<TimestampedBase> battList = new ArrayList<TimestampedBase>();

			List<BillSummary> billLists = this.cardStore.getBillLists(this.cardId);
			List<Bill> unrealList = this.unrealStore.getBillsSinceByCard(
					card.getStatementEnd(), card.getCardId());
			List<SegmentRecord> segments = this.historyStore
					.queryByCardId(this.cardId);
			// All bills since the statement end become one EmptyBankItem whose amount due is their
			// sum in an int, so bills of 100 and 250 give 350; it is added first so it heads the
			// list.
			if (unrealList != null && unrealList.size() > 0) {
				logger.debug("has unreal!");
				EmptyBankItem titleItem = new EmptyBankItem();
				List<Bill> bills = new ArrayList<Bill>();
				int totalAmount = 0;
				for (Bill next : unrealList) {
					totalAmount += next.getAmount();
					bills.add(next);
				}
				titleItem.setBills(bills);
				titleItem.setBankId(card.getBankId());
				titleItem.setAmountDue(totalAmount);
				titleItem.setCardId(card.getCardId());
				battList.add(titleItem);
			}
			if (billLists != null && !billLists.isEmpty()) {
				for (BillSummary next : billLists) {
					// A summary the server created (0) takes its bills from billStore, keyed by its
					// id. Any other takes parsed bills from its statement start to one day
					// (86,400,000 ms) past its timestamp, filtered by card id. For example,
					// timestamp T gives the end T + 86400000.
					if (next.getCreatedBy() == 0)
						next.setBills(this.billStore.getBillsByListId(next
								.getId()));
					else
						next.setBillList(this.unrealStore.getBillsBetweenByCard(next.getStatementStart(),
								next.getTimestamp() + 86400000L, next.getCardId()));
				}
				// With no segments the summaries are appended in the order getBillLists()
				// returned.
				if ((segments == null) || (segments.isEmpty())) {
					battList.addAll(billLists);
				} else {
					// merges both lists, newer entries first
					int posSegment = 0;
					int posList = 0;
					// Two-list merge: when compareDays() is positive the segment is taken,
					// otherwise the summary, so on the same day the summary comes first; the
					// output keeps an order only as far as both inputs already have it.
					for (; (posSegment < segments.size())
							&& (posList < billLists.size());) {
						if (FormatUtils.compareDays(
								segments.get(posSegment).getTimestamp(),
								billLists.get(posList).getTimestamp()) > 0) {
							battList.add(segments.get(posSegment));
							posSegment++;
						} else {
							battList.add(billLists.get(posList));
							posList++;
						}
					}
					// Once one list runs out, the rest of the other is appended unchanged.
					for (; posSegment < segments.size(); posSegment++) {
						battList.add(segments.get(posSegment));
					}
					for (; posList < billLists.size(); posList++) {
						battList.add(billLists.get(posList));
					}
				}
			} else if (segments != null) {
				// With no summaries the segments follow the group item; if both lists are null,
				// the rows hold at most the group item.
				battList.addAll(segments);
			}
			// The new rows are handed over and the ListView is told to redraw.
			adapter.setData(battList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CardActivity; any other activity makes this cast throw
		// ClassCastException.
		this.activity = (CardActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These DAOs live until onDestroy() closes them.
		this.cardStore = new CreditBillListDao(this.getActivity());
		this.billStore = new CreditBillDao(this.getActivity());
		this.unrealStore = new ParsedBillDao(this.getActivity());
		this.cardDao = new CardDao(this.getActivity());
		this.dao1 = new BankDao(this.getActivity());
		this.historyStore = new UnparsedBillSmsDao(this.getActivity());
	}

	/**
	 * Only summaries whose creator is 1 or 2 open dialog 22; server-created ones (0), the
	 * parsed-bill group and segments do nothing here.
	 */
	public void onRowSelected(ViewGroup parent, View view, TimestampedBase item,
			int position) {
		if (item instanceof BillSummary) {
			BillSummary billList = (BillSummary) item;
			if ((billList.getCreatedBy() == 1) || (billList.getCreatedBy() == 2)) {
				this.selectedItem = billList;
				this.showDialogSafe(22);
			}
		}
	}

	@Override
	public void onSectionClick(ViewGroup parent, View view, Object item,
			int position) {
		// Adapter items are cast to TimestampedBase, so every list row must be one.
		this.onRowSelected(parent, view, (TimestampedBase) item, position);
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The header and footer are added before setAdapter(), which ListView requires on older
		// Android versions; the header holds the four text views that refreshHeader() writes.
		View content = inflater.inflate(R.layout.action_list_view, container,
				false);
		this.listView = (ListView) content.findViewById(R.id.list);
		this.headerView = inflater.inflate(R.layout.bill_list_bank_header,
				this.listView, false);
		View footer = inflater.inflate(R.layout.bill_list_end_footer,
				this.listView, false);
		this.amountText = (TextView) this.headerView.findViewById(R.id.amount);
		this.billAmountText = (TextView) this.headerView
				.findViewById(R.id.bill_day);
		this.periodText = (TextView) this.headerView
				.findViewById(R.id.payment_period);
		this.dueDateText = (TextView) this.headerView
				.findViewById(R.id.repay_date);
		this.listView.addHeaderView(this.headerView);
		this.listView.addFooterView(footer);

		this.adapter = new BillListAdapter2(this.getActivity(), this.listView);
		this.listView.setAdapter(this.adapter);
		this.adapter.setSectionClickListener(this, this.listView);

		return content;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a later loadCard() logs an error instead of reading a detached host.
		this.activity = null;
	}

	@Override
	public boolean accepts(int currentIndex) {
		// Every index is accepted, and each call reloads the card and the list.
		this.loadCard();
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.loadCard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, cardStore.isClosed() turns any further loadBillList() into a no-op.
		this.cardStore.close();
		this.billStore.close();
		this.unrealStore.close();
		this.cardDao.close();
		this.dao1.close();
		this.historyStore.close();
	}

}
