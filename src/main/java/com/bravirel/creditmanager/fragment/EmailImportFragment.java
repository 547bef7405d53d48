/*
 * Shows the user's email import rules and per-bank bill SMS summaries as two collapsible lists,
 * and drives email imports through the shared SmsSearchManager. onAttach opens the stores and
 * fetches the service, onCreate builds the spinner animation, and createContentView binds views
 * and listeners. onActivityCreated loads both lists, while onResume registers with and starts the
 * service and onPause releases and stops it. States passed to onEvent go to handleEmailState,
 * which posts NeedVerifyRunnable or VerifiedEmailRunnable to the UI thread; these patch single
 * rows through updateEmailItem. refreshEmailList and refreshBankList rebuild rows in place,
 * reusing row views and keeping the layout's last child after them.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.commons.bill.BillPriority;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.database.BillSmsDao;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.ImportEmailActivity;
import com.bravirel.creditmanager.MainPagerActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.sms.SmsSearchManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmailImportFragment extends BaseFragment implements IntFilter, Listener{
	/**
	 * Verification image from the latest NEED_VERIFY state; set by NeedVerifyRunnable and read
	 * through getQrCode.
	 */
	Bitmap qrCode;
	/**
	 * Token of the rule awaiting verification, set together with qrCode.
	 */
	String currentToken;
	/**
	 * Rule picked by the last long press; onEmailAction acts on it and does nothing while it is
	 * null.
	 */
	SmsRule pendingEmail;
	/**
	 * The listener and runnable classes in this package call it directly, so it must be set before
	 * any of them runs (onAttach does this).
	 */
	SmsSearchManager emailService;

	/**
	 * Loaded email rules in display order; refreshEmailList binds item i into child i of
	 * emailListLayout.
	 */
	private List emailItems = new ArrayList();
	private List bankItems = new ArrayList();
	private LinearLayout emailListLayout;
	private LinearLayout bankListLayout;
	private View emailEmptyView;
	private View bankEmptyView;
	private TextView emailToggleView;
	private TextView bankToggleView;
	private TextView passwordView;
	/**
	 * While false and more than three rules exist, only the first three are drawn.
	 */
	boolean emailExpanded = false;
	private TextView aboutUsView;
	private TextView supportView;
	private EmailDao emailStore;
	private BillSmsDao bankStore;
	/**
	 * While false and more than five summaries exist, only the first five are drawn.
	 */
	boolean bankExpanded = false;
	/**
	 * Built once in onCreate; the same instance spins every import button that is loading.
	 */
	Animation rotateAnimation;
	/**
	 * Task returned by register in onResume; onPause runs it once and clears it.
	 */
	private Task subscription;
	
	public String getCurrentToken() {
		return currentToken;
	}
	
    @SuppressWarnings("deprecation")
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Every listener below gets this fragment and reaches back into its package-visible
		// fields.
		View contentView = inflater.inflate(R.layout.fragment_import_emails, container,false);
		emailListLayout = (LinearLayout)contentView.findViewById(R.id.email_list_layout);
		bankListLayout = (LinearLayout)contentView.findViewById(R.id.bank_list_layout);
		emailEmptyView = contentView.findViewById(R.id.email_empty_view);
		bankEmptyView = contentView.findViewById(R.id.bank_empty_view);
		emailToggleView = (TextView)contentView.findViewById(R.id.email_list_toggle);
		bankToggleView = (TextView)contentView.findViewById(R.id.bank_list_toggle);
		passwordView = (TextView)contentView.findViewById(R.id.title_email_pwd);
		aboutUsView = (TextView)contentView.findViewById(R.id.aboutus_title);
		supportView = (TextView)contentView.findViewById(R.id.com_service_no);
		
		Button addEmailButton = (Button)contentView.findViewById(R.id.btn_add_email);
		Button refreshButton = (Button)contentView.findViewById(R.id.btn_refresh);
		
		emailToggleView.setOnClickListener(new EmailExpandListener(this));
		bankToggleView.setOnClickListener(new BankExpandListener(this));
		addEmailButton.setOnClickListener(new ImportEmailClickListener2(this));
		refreshButton.setOnClickListener(new RefreshSmsClickListener(this));
		passwordView.setOnClickListener(new PasswordClickListener(this));
		aboutUsView.setOnClickListener(new AboutUsClickListener(this));
		supportView.setOnClickListener(new SupportClickListener(this));
		// Called here because passwordView has only just been found.
		updatePasswordLabel();
		
		return contentView;
	}
	
	/**
	 * Rebuilds emailItems from the store. A rule is marked matched when the service still holds it
	 * pending, so a load in progress keeps its spinner after a reload. It returns early when the
	 * fragment is not added. A null list from the store leaves emailItems empty, and the email
	 * list is still redrawn.
	 */
	public void loadEmails(){
		if (!isAdded()){
			return;
		}
		
		emailItems.clear();
		
		Collection pendings = emailService.getPendingMessages();
		List emails = emailStore.listEmails();
		
		if (emails != null) {
			for (Object item: emails) {
				SmsRule email = (SmsRule)item;
				// Membership goes through the collection's contains, so it depends on SmsRule
				// equality.
				if (pendings != null && pendings.contains(email)) {
					email.setMatched(true);
				} else {
					email.setMatched(false);
				}
			}
			emailItems.addAll(emails);
		}
		
		refreshEmailList();
	}

	/**
	 * Rebuilds bankItems from the bill summaries store and fills each summary's name and logo code
	 * from BankDao. It returns early when the fragment is not added, and a null result leaves the
	 * list empty before the redraw.
	 */
	public void loadBanks(){
		if (!isAdded()) {
			return;
		}
		
		bankItems.clear();
		List banks = bankStore.listSummaries(true);
		if (banks != null) {
			// A BankDao is opened for each call and closed once the loop ends.
			BankDao bankDao = new BankDao(getActivity());
			for (Object item1 : banks) {
				BillPriority bill = (BillPriority)item1;
				// The bank id is also passed on as bankIdKey when a row is opened.
				CardInfo card = bankDao.findById(bill.getBankId());
				if (card == null) {
					// An unknown id keeps the summary in the list with a placeholder name; its
					// bank code is left unchanged.
					logger.warn("cannot find bank for id:" + bill.getBankId());
					bill.setBankName("未知银行");
					continue;
				}
				bill.setBankName(card.getBankName());
				bill.setBankCode(card.getLogo());
			}
			bankDao.close();
			bankItems.addAll(banks);
		}
		
		refreshBankList();
	}
	
	/**
	 * Redraws the email rows from emailItems without a full rebuild, honouring the collapsed limit
	 * of three. Nothing is drawn without an attached activity.
	 */
	void refreshEmailList() {
		final Activity activity = getAttachedActivity();
		if (activity == null){
			return;
		}
		int cnt = emailItems.size();
		
		// The toggle only appears with more than three rules. Collapsed, cnt is cut to three, so
		// only those rows are bound.
		if ((cnt > 3)) {
			if (emailExpanded) {
				emailToggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
				emailToggleView.setText("收起列表");
				emailToggleView.setVisibility(View.VISIBLE);
			} else {
				cnt = Math.min(3, cnt);
				emailToggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
				emailToggleView.setText("展开全部");
				emailToggleView.setVisibility(View.VISIBLE);
			}
		} else {
			emailToggleView.setVisibility(View.GONE);
		}
		
		// Collapsing keeps three rows, so the empty view shows only when no rules are loaded.
		if (cnt ==0) {
			emailEmptyView.setVisibility(View.VISIBLE);
		} else {
			emailEmptyView.setVisibility(View.GONE);
		}
		
		// the layout's last child is kept behind the list items
		int i = 0;
		// Existing rows are rebound in place. At the first index past cnt, children are removed at
		// that index until only cnt rows and the trailing child remain. Example: 6 children (5
		// rows) with cnt 3 rebinds i = 0 to 2, then removes twice at i = 3, leaving 4 children.
		for(; i < emailListLayout.getChildCount() - 1; i ++) {
			if (i < cnt) {
				createEmailView(activity, (SmsRule)emailItems.get(i), emailListLayout.getChildAt(i), emailListLayout);
			} else {
				do {
					emailListLayout.removeViewAt(i);
				} while (i < emailListLayout.getChildCount() - 1);
				break;
			}
		}
		
		// Missing rows are inflated and inserted at index i, which keeps them before the trailing
		// child. Example: a layout holding only the trailer and cnt 3 gets new rows at 0, 1 and 2.
		for(; i < cnt; i ++) {
			View view = createEmailView(activity, (SmsRule)emailItems.get(i), null, emailListLayout);
			this.emailListLayout.addView(view, i);
		}
	}
	
	/**
	 * Works like refreshEmailList, but for bank summaries and with a collapsed limit of five rows.
	 */
	void refreshBankList() {
		final Activity activity = getAttachedActivity();
		if (activity == null){
			return;
		}
		int cnt = bankItems.size();
		
		if ((cnt > 5)) {
			if (bankExpanded) {
				bankToggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
				bankToggleView.setText("收起列表");
				bankToggleView.setVisibility(View.VISIBLE);
			} else {
				// Example: 8 summaries while collapsed draw 5 rows, and the toggle shows the down
				// arrow.
				cnt = Math.min(5, cnt);
				bankToggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
				bankToggleView.setText("展开全部");
				bankToggleView.setVisibility(View.VISIBLE);
			}
		} else {
			bankToggleView.setVisibility(View.GONE);
		}
		
		if (cnt ==0) {
			bankEmptyView.setVisibility(View.VISIBLE);
		} else {
			bankEmptyView.setVisibility(View.GONE);
		}
		
		// the layout's last child is kept behind the list items
		int i = 0;
		for(; i < bankListLayout.getChildCount() - 1; i ++) {
			if (i < cnt) {
				createBankView(activity, (BillPriority)bankItems.get(i), bankListLayout.getChildAt(i), bankListLayout);
			} else {
				do {
					bankListLayout.removeViewAt(i);
				} while (i < bankListLayout.getChildCount() - 1);
				break;
			}
		}
		
		for(; i < cnt; i ++) {
			View view = createBankView(activity, (BillPriority)bankItems.get(i), null, this.bankListLayout);
			this.bankListLayout.addView(view, i);
		}
	}
	
	/**
	 * The label depends on whether an encrypted password is stored; an empty or null value gives
	 * the "set" text. Nothing changes without an attached activity.
	 */
	public void updatePasswordLabel() {
		Activity act = this.getAttachedActivity();
		
		if (act != null) {
			if (TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(act))){
				this.passwordView.setText("设置密保");
			} else {
				this.passwordView.setText("取消密保");
			}
		}
	}

	public void onDataChanged(int code) {
	}

	public Bitmap getQrCode() {
		return qrCode;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The register Task is run once and dropped so the next onResume registers afresh. The
		// service is then stopped, pairing with start in onResume.
		if (subscription != null) {
			subscription.execute();
			subscription = null;
		}
		emailService.stop();
	}
	
	/**
	 * Binds a bank summary into convertView, inflating a row when it is null. The badge appears
	 * only when the unread count is positive.
	 */
	public View createBankView(final Activity context,final BillPriority bank, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_bank_item, parent, false);
		}
		
		TextView bankNameView = (TextView) convertView.findViewById(R.id.app_name);
		TextView emailCountView = (TextView) convertView.findViewById(R.id.text_email_count);
		TextView emailTimeView = (TextView) convertView.findViewById(R.id.text_email_time);
		TextView badgeView = (TextView) convertView.findViewById(R.id.badge_view);
		
		bankNameView.setText(bank.getBankName());
		// The total count is shown with a unit suffix.
		emailCountView.setText(bank.getTotalCount() + "条");
		emailTimeView.setText(FormatUtils.formatShortDateTime(bank.getLatestDate()));
		
		if (bank.getUnreadCount() > 0) {
			badgeView.setText(Integer.toString(bank.getUnreadCount()));
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind, so a reused row always opens the bank it now shows.
		convertView.setOnClickListener(new BankBillClickListener(this, bank));
		return convertView;
	}
	
	/**
	 * Binds an email rule into a row, inflating one when convertView is null. While the rule is
	 * matched, the import button is disabled and spinning; otherwise it is enabled and still.
	 */
	public View createEmailView(final Activity activity, final SmsRule email, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_email_item, parent, false);
		}
		
		TextView emailNameView = (TextView) convertView.findViewById(R.id.app_name);
		TextView emailCountView = (TextView) convertView.findViewById(R.id.text_email_count);
		TextView emailTimeView = (TextView) convertView.findViewById(R.id.text_email_time);
		Button emailImportButton = (Button) convertView.findViewById(R.id.btn_import);
		
		emailNameView.setText(email.getSender());
		// The imported count shown is the value of getType(), formatted with %d.
		emailCountView.setText(String.format("已导入%d封", email.getType()));
		emailTimeView.setText(FormatUtils.formatDateTimeSeconds(email.getTimestamp()));
		// The listener is replaced on each bind, so a reused row acts on its current rule.
		emailImportButton.setOnClickListener(new EmailImportButtonListener(this, email, emailImportButton));
		
		if (email.isMatched()) {
			// Clearing first restarts the shared animation on this button.
			emailImportButton.clearAnimation();
			emailImportButton.setEnabled(false);
			emailImportButton.startAnimation(rotateAnimation);
		} else {
			emailImportButton.clearAnimation();
			emailImportButton.setEnabled(true);
		}

		// A long press stores this rule as pendingEmail, which onEmailAction later acts on.
		convertView.setOnLongClickListener(new EmailLongClickListener(this, email));
		return convertView;
	}
	
	/**
	 * Finds the first rule with the given pattern and replaces it with a fresh copy read from the
	 * store by sender. It then patches that row's button, count and time without a redraw. It
	 * returns true only when the fresh rule exists and row i has all three views. An empty
	 * pattern, no match, a missing stored rule or a missing row gives false. VerifiedEmailRunnable
	 * shows errors only on true.
	 */
	public boolean updateEmailItem(String pattern, boolean isLoading) {
		if (!TextUtils.isEmpty(pattern)) {
			for (int i = 0; i < this.emailItems.size(); i++) {
				SmsRule email = (SmsRule) emailItems.get(i);
				if (pattern.equals(email.getPattern())) {
					SmsRule newItem = emailStore.getEmailByName(email.getSender());
		
					if (newItem != null) {
						emailItems.remove(i);
						emailItems.add(i, newItem);
					}
					
					// Row index equals list index because refreshEmailList binds item i into child
					// i.
					View convertView = emailListLayout.getChildAt(i);
					if (newItem != null && convertView != null) {
						Button emailImportButton = (Button) convertView.findViewById(R.id.btn_import);
						TextView emailTimeView = (TextView) convertView.findViewById(R.id.text_email_time);
						TextView emailCountView = (TextView) convertView.findViewById(R.id.text_email_count);
						
						if (emailImportButton != null && emailTimeView != null && emailCountView != null){
							if (isLoading) {
								emailImportButton.clearAnimation();
								emailImportButton.setEnabled(false);
								emailImportButton.startAnimation(rotateAnimation);
							} else {
								emailImportButton.clearAnimation();
								emailImportButton.setEnabled(true);
							}
							
							emailCountView.setText(String.format("已导入%d封", newItem.getType()));
							emailTimeView.setText(FormatUtils.formatDateTimeSeconds(newItem.getTimestamp()));
							return true;
						}
					}
					// The search stops at the first match even when no update was made.
					break;
				}
			}
		}
		return false;
	}
	
	/**
	 * Puts the matching row into its loading state, then passes sender, pattern and password to
	 * processSms for the first rule with that pattern. When none matches, it logs a warning. The
	 * pattern must not be null while the list has items, since equals is called on it.
	 */
	public void importEmail(String pattern, String pwd) {
		if (!isAdded()){
			return;
		}

		// updateEmailItem may swap in a fresh rule object, so the loop below reads that copy.
		updateEmailItem(pattern, true);

		int i = 0;
		for (; i < this.emailItems.size(); i++) {
			SmsRule email = (SmsRule) emailItems.get(i);
			if (pattern.equals(email.getPattern())) {
				emailService.processSms(email.getSender(), pattern, pwd);
				return;
			}
		}
	
		logger.warn("cannot find email for token:" + pattern);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 1033 comes from ImportEmailClickListener2 and from onEmailAction; emails reload only on
		// RESULT_OK.
		case 1033:
			if (resultCode == Activity.RESULT_OK) {
				loadEmails();
			}
			break;
		case 1235:
			// As for a new bank SMS: every page, this one's bank list included, reloads.
			if (resultCode == Activity.RESULT_OK) {
				refreshPage(1);
			}
			break;
		// 1236 comes from BankBillClickListener; banks reload whatever the result code.
		case 1236:
			loadBanks();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stores and service are created here because every later callback, including onCreate's
		// successors, uses them; each new attach replaces them.
		super.onAttach(activity);
		emailStore = new EmailDao(activity);
		bankStore =  new BillSmsDao(activity);
		emailService = AppHelper.getCreditModule(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pivots of 0.5 relative to the view spin it about its centre; infinite restarts make a
		// continuous turn every 800 ms.
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(800);
	}

	@Override
	public boolean shouldRemove(Object key, Marker content) {
		// checkEmailState always returns false, so this fragment never asks for removal.
		return this.checkEmailState((String)key, (GroupItem)content);
	}

	@Override
	public boolean accepts(int mask) {
		// Mask 1 reloads the bank list; every mask, handled or not, is accepted.
		switch (mask) {
			case 1: {
				this.loadBanks();
				break;
			}
		}
		
		return true;
	}
	
	public boolean checkEmailState(String token, GroupItem item) {
		return false;
	}

	@Override
	public void onEvent(Object key, Marker content) {
		// The key must be a String and the content a GroupItem, or the casts throw.
		this.handleEmailState((String)key, (GroupItem)content);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads run here, after the views exist and after onAttach has set the stores; both loads
		// return early when the fragment is not added.
		this.loadEmails();
		this.loadBanks();
	}

	/**
	 * Does nothing for a null token or outside a MainPagerActivity. NEED_VERIFY posts
	 * NeedVerifyRunnable, and an error or success state posts VerifiedEmailRunnable, both through
	 * runOnUiThread because they touch views. Any other state is only logged.
	 */
	public void handleEmailState(String token, GroupItem state) {
		if (token == null) {
			return;
		}
		
		GroupNode gn = state.getState();
		logger.debug("data:" + token + " state:" + state.getState());
		
		Activity activity =  this.getAttachedActivity();
		
		if (!(activity instanceof MainPagerActivity)) {
			return;
		}
		
		if (gn == GroupNode.NEED_VERIFY) {
			 // 显示二维码等
			activity.runOnUiThread(new NeedVerifyRunnable(this, state, token));
		} else if (gn.isError()||gn.isSuccess()) {
			activity.runOnUiThread(new VerifiedEmailRunnable(this, token, gn, activity, state));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration comes first, and onPause later runs the returned Task and then stops the
		// service.
		subscription = this.emailService.register(this);
		emailService.start();
	}

	/**
	 * Acts on pendingEmail for positions 0, 1 and 2: 0 deletes the rule, 1 reopens the import
	 * screen for that sender, and 2 starts a load unless one is already running. Nothing happens
	 * without an attached activity or a pending rule.
	 */
	public void onEmailAction(int position) {
		final Activity activity = getAttachedActivity();
		if (activity == null || this.pendingEmail == null) {
			return;
		}
		
		switch(position) {
			case 0: {
				// The list is redrawn only if the rule was present; the stored rule is deleted by
				// sender in either case.
				if (this.emailItems.remove(this.pendingEmail)) {
					this.refreshEmailList();
				}
				
				this.emailStore.deleteEmail(this.pendingEmail.getSender());
				break;
			}
			case 1: {
				Intent intent = new Intent(activity, ImportEmailActivity.class);
				intent.putExtra(IntentKeys.emailNameKey, this.pendingEmail.getSender());
				this.startActivityForResult(intent, 1033);
				break;
			}
			case 2: {
				// The matched flag keeps a second load from starting while one is pending.
				if (!pendingEmail.isMatched()) {
					pendingEmail.setMatched(true);
					this.emailService.startLoad(this.pendingEmail.getSender(),  this.pendingEmail.getPattern(), false);
					this.refreshEmailList();	
				}
				break;
			}
		}
	}
}
