/*
 * Lists SmsRule entries for a Fragment and tracks one selected row for later actions. A long press
 * stores the row index in selectedPosition through TokenLongClickListener. applyTransition,
 * syncSelected and openEmailImport then act on that row after checking it is still in range. A
 * sync sets a rule's matched flag and calls SmsSearchManager.startLoad, and getView shows matched
 * rules with a progress bar in place of the sync button.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.creditmanager.ImportEmailActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.sms.SmsSearchManager;

@Deprecated
public class TokenListAdapter extends BaseListAdapter {

	/**
	 * -1 means no row is selected; every method that reads this checks 0 <= index < items.size()
	 * first.
	 */
	int selectedPosition = -1;
	SmsSearchManager tokenStore;
	Handler handler;

	public TokenListAdapter(Fragment context, Handler handler) {
		super(context);
		this.handler = handler;
		tokenStore = AppHelper.getCreditModule(this.context);
	}

	/**
	 * Compares the given string with each rule's getPattern() and returns the first equal rule, or
	 * null when none matches.
	 */
	public SmsRule findToken(String sender) {
		logger.debug("find token=" + sender);
		for (Object item : items) {
			SmsRule token = (SmsRule) item;
			logger.debug("token=" + token.getPattern());
			boolean equals = token.getPattern().equals(sender);
			if (equals) {
				return token;
			}
		}
		return null;
	}

	/**
	 * Removes the selected rule from the list, deletes the email record stored under its sender,
	 * then refreshes the list.
	 */
	public void applyTransition() {
		if (selectedPosition >= 0 && selectedPosition < items.size()) {
			SmsRule token = (SmsRule) items.get(selectedPosition);
			items.remove(selectedPosition);
			EmailDao dao = new EmailDao(context);
			dao.deleteEmail(token.getSender());
			notifyDataSetChanged();
		}
	}

	public void syncToken(SmsRule token) {
		// Already matched rules are skipped, so this path never starts a second load for the same
		// rule.
		if (!token.isMatched()) {
			token.setMatched(true);
			tokenStore.startLoad(token.getSender(), token.getPattern(), false);
			notifyDataSetChanged();
		}
	}

	public void syncSelected() {
		if (selectedPosition >= 0 && selectedPosition < items.size()) {
			SmsRule token = (SmsRule) getItem(selectedPosition);
			syncToken(token);
		}
	}

	/**
	 * Opens the email import screen for the selected sender with request code 899, only when
	 * fragment.isAdded() returns true.
	 */
	public void openEmailImport() {
		if (selectedPosition >= 0 && selectedPosition < items.size()
				&& fragment.isAdded()) {
			SmsRule token = (SmsRule) getItem(selectedPosition);
			Intent intent = new Intent(context, ImportEmailActivity.class);
			intent.putExtra(IntentKeys.emailNameKey, token.getSender());
			fragment.startActivityForResult(intent, 899);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_token, parent, false);
		}
		SmsRule token = (SmsRule) getItem(position);

		TextView txtEmail = (TextView) convertView.findViewById(R.id.text_email);
		TextView txtStatus = (TextView) convertView
				.findViewById(R.id.text_status);
		TextView txtCount = (TextView) convertView.findViewById(R.id.text_count);
		ImageButton txtSync = (ImageButton) convertView.findViewById(R.id.button_sync);
		ProgressBar progressSync = (ProgressBar) convertView.findViewById(R.id.progress_sync);

		if (token.isMatched()) {
			// INVISIBLE keeps the sync button's space reserved while the progress bar is shown.
			txtSync.setVisibility(View.INVISIBLE);
			progressSync.setVisibility(View.VISIBLE);
		} else {
			txtSync.setVisibility(View.VISIBLE);
			progressSync.setVisibility(View.GONE);
		}

		txtEmail.setText(token.getSender());
		txtCount.setText(Integer.toString(token.getType()));
		txtStatus.setText(context.getString(R.string.last_sync_time,
		FormatUtils.formatDateTimeSeconds(token.getTimestamp())));
		// New listeners on every bind tie the click and the long press to this row's rule and
		// position, not to a recycled row's.
		txtSync.setOnClickListener(new TokenSyncClickListener(this, token, progressSync));
		
		convertView.setOnLongClickListener(new TokenLongClickListener(this, position));

		return convertView;
	}

}
