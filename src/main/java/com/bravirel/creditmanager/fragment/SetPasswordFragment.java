/*
 * Form dialog that sets a four-digit password. createContentView inflates the password field. On
 * confirm, the text is checked and, if valid, stored with AppPrefs.saveUserPasswordEncrypt before
 * the base confirm handling runs.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;

public class SetPasswordFragment extends BaseFormFragment {
	/**
	 * String.matches must match the whole text, so this pattern alone requires exactly four
	 * digits. For example, "0123" passes, while "123" and "12a4" fail.
	 */
	private static String PASSWORD_PATTERN = "\\d{4}";
	private EditText passwordEdit;

	@Override
	public int getDialogType() {
		return 5;
	}
	
	
	/**
	 * Returns false only for invalid text, after showing the hint toast. It also returns true when
	 * there is no view or activity, without saving anything.
	 */
	@Override
	protected boolean onConfirmClicked(View btn, Object... args) {
		FragmentActivity activity = getActivity();
		if (isAdded() && activity != null) {
			if (passwordEdit != null) {
				String text = UiUtils.getText(passwordEdit);

				if (!TextUtils.isEmpty(text) && text.length() == 4
						&& text.matches(PASSWORD_PATTERN)) {
					AppPrefs.saveUserPasswordEncrypt(activity, text);
					Toast.makeText(activity, "设置密码成功", Toast.LENGTH_SHORT)
							.show();
					super.onConfirmClicked(btn, args);
					return true;
				} else {
					Toast.makeText(activity, "请输入4位数字作为密码",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setTitle("密码保护");
		View view = inflater.inflate(R.layout.cm_ui_password, container, false);
		passwordEdit = (EditText) view.findViewById(R.id.cm_ui_password_edit);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the field makes onConfirmClicked skip validation once the view is gone.
		passwordEdit = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
