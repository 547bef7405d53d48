/*
 * Frames a subclass's form in a shared dialog layout with a title bar and a confirm/cancel footer.
 * onCreate sets the style and reads dimensions in pixels. onCreateView inflates the frame, wires
 * both buttons to this fragment and inserts createContentView's result into the padded content
 * area. onCreateDialog sizes the window to full width at the top of the screen. A button tap asks
 * onConfirmClicked or onCancelClicked whether to close, and by default they ask the host callback.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;

public abstract class BaseFormFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Read in onCreate, so they are set before createContentView runs and subclasses can use them
	 * for layout.
	 */
	protected int rowHeight;
	protected int horizontalPadding;
	protected int verticalPadding;
	
	private View footerView;
	private View headerView;
	
	private TextView titleView;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Returns null unless the activity exists, is not finishing and this fragment is added, so
	 * callers can skip UI work after the screen is gone.
	 */
	protected FragmentActivity getAttachedActivity() {
		FragmentActivity activity = this.getActivity();
		return (activity == null ||
				activity.isFinishing() ||
				!isAdded()) ? null : activity;
	}
	
	protected boolean shouldAdjustResize() {
		return true;
	}
	
	protected boolean shouldPadContent() {
		return true;
	}

	public abstract View createContentView(LayoutInflater inflater,ViewGroup parent,Bundle saveState);
	
	/**
	 * Without a host callback the dialog closes; otherwise canProceed decides.
	 */
	protected boolean onCancelClicked(View view) {
		return listener != null ? listener.canProceed(this.getDialogType()) : true;
	}
	
	protected boolean onConfirmClicked(View view, Object... extras) {
		return listener != null ? listener.onDialogAction(this.getDialogType(), extras) : true;
	}
	
	/**
	 * This setter and the ones below do nothing before onCreateView or after onDestroyView, while
	 * the views are null.
	 */
	protected void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	protected void setConfirmText(String title) {
		if (confirmButton != null) {
			confirmButton.setText(title);
		}
	}
	
	protected void setCancelText(String title) {
		if (cancelButton != null) {
			cancelButton.setText(title);
		}
	}

	protected void setFooterVisible(boolean isVisible) {
		if (footerView != null) {
			footerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Style and cancelability are set before super.onCreate so they apply when the dialog is
		// created.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ActionToastTheme);
		setCancelable(true);
		super.onCreate(savedInstanceState);
		rowHeight = FormatUtils.dimenToPx(getActivity(), R.dimen.info_row_height);
		horizontalPadding = FormatUtils.dimenToPx(getActivity(), R.dimen.dialog_side_margin);
		verticalPadding = FormatUtils.dimenToPx(getActivity(), R.dimen.dialog_vertical_margin);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_form, parent, false);
		
		confirmButton = (Button) root.findViewById(R.id.confirm_dialog);
		cancelButton = (Button) root.findViewById(R.id.cancel_dialog);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		footerView = root.findViewById(R.id.bottom_bar);
		headerView = root.findViewById(R.id.top_bar);
		titleView = (TextView) root.findViewById(R.id.textView_title);
		
		FrameLayout layout = (FrameLayout) root.findViewById(R.id.content);
		if (shouldPadContent()) {
			layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		} else {
			layout.setPadding(0, 0, 0, 0);
		}
		// The padded FrameLayout is passed as parent so the subclass can inflate with matching
		// layout params. The content is attached here, so createContentView must return a view
		// that has no parent yet.
		View content = createContentView(inflater, layout, savedInstanceState);
		layout.addView(content);
		
		root.setMinimumWidth(UiUtils.getScreenWidth(getActivity()));
		
		return root;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog == null) {
			dialog = new Dialog(getActivity());
		}
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dialog.setCanceledOnTouchOutside(true);
		
		// shouldAdjustResize defaults to true, which forces the keyboard visible when the dialog
		// opens; otherwise the keyboard is forced hidden.
		if (shouldAdjustResize()) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		return dialog;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		confirmButton = null;
		cancelButton = null;
		footerView = null;
		headerView = null;
		titleView = null;
	}
	
	@Override
	public void onClick(View view) {
		boolean canClose = false;
		// Any other id leaves canClose false, so the dialog stays open.
		switch(view.getId()) {
		case R.id.confirm_dialog:
			canClose = onConfirmClicked(view);
			break;
		case R.id.cancel_dialog:
			canClose = onCancelClicked(view);
			break;
		}
		
		if (canClose) {
			this.dismiss();
		}
	}
}
