/*
 * Form dialog showing a title and a plain text body, with optional custom button labels. Both
 * factories store everything in the arguments, and getDialogType and createContentView read it
 * back later, so a recreated fragment shows the same dialog.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.creditmanager.R;

public class SimpleDropDownDialogFragment extends BaseFormFragment {

	/**
	 * Stores no button texts, so the base form keeps its own confirm and cancel labels.
	 */
	public static SimpleDropDownDialogFragment newInstance(int dialogId,
			String title, String text) {
		final Bundle bundle = new Bundle();
		final SimpleDropDownDialogFragment fr = new SimpleDropDownDialogFragment();
		bundle.putString("simple_drop_down_dialog_title", title);
		bundle.putString("simple_drop_down_dialog_content", text);
		bundle.putInt("simple_drop_down_dialog_id", dialogId);
		fr.setArguments(bundle);
		return fr;
	}

	public static SimpleDropDownDialogFragment newInstanceWithButtons(
			int dialogId, String title, String message, String textYes,
			String textNo) {
		final Bundle bundle = new Bundle();
		final SimpleDropDownDialogFragment fr = new SimpleDropDownDialogFragment();
		bundle.putString("simple_drop_down_dialog_title", title);
		bundle.putString("simple_drop_down_dialog_content", message);
		bundle.putInt("simple_drop_down_dialog_id", dialogId);

		bundle.putString("simple_drop_down_dialog_text_btn_yes", textYes);
		bundle.putString("simple_drop_down_dialog_text_btn_no", textNo);

		fr.setArguments(bundle);
		return fr;
	}

	@Override
	public int getDialogType() {
		// Stays 0 when there are no arguments or no stored id.
		int type = 0;
		final Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("simple_drop_down_dialog_id", 0);
		}
		return type;
	}

	@Override
	protected boolean shouldAdjustResize() {
		return false;
	}

	private TextView contentView;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These defaults hold only without arguments; with arguments a missing key yields null
		// from getString instead.
		String title = "";
		String content = "";
		String textYes = null;
		String textNo = null;
		final Bundle args = getArguments();
		if (args != null) {
			title = args.getString("simple_drop_down_dialog_title");
			content = args.getString("simple_drop_down_dialog_content");
			textYes = args.getString("simple_drop_down_dialog_text_btn_yes");
			textNo = args.getString("simple_drop_down_dialog_text_btn_no");
		}
		setTitle(title);

		contentView = new TextView(
				getActivity(), null,
				R.attr.dialogTextStyle);
		// verticalPadding comes from the base form; doubling it puts twice that space above and
		// below the text.
		contentView.setPadding(0, verticalPadding * 2, 0, verticalPadding * 2);
		contentView.setGravity(android.view.Gravity.LEFT
				| android.view.Gravity.CENTER);
		contentView.setText(content);

		// A label replaces the default only when non-empty, so passing null or "" to
		// newInstanceWithButtons keeps the base text.
		if (!TextUtils.isEmpty(textNo)) {
			setCancelText(textNo);
		}
		if (!TextUtils.isEmpty(textYes)) {
			setConfirmText(textYes);
		}

		return contentView;
	}

}
