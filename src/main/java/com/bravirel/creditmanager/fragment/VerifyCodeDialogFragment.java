/*
 * Verification code dialog: newInstance carries the code image and a token in the arguments,
 * createContentView shows the image and keeps the token, and onConfirmClicked forwards the typed
 * code and token to the base form.
 */
package com.bravirel.creditmanager.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;

public class VerifyCodeDialogFragment extends BaseFormFragment {
	private EditText codeInput;
	private String token;

	public static VerifyCodeDialogFragment newInstance(String tk, Bitmap code) {
		Bundle args = new Bundle();
		args.putParcelable("key_verifycode", code);
		args.putString("key_token", tk);
		VerifyCodeDialogFragment fragment = new VerifyCodeDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getDialogType() {
		return 9;
	}

	@Override
	protected boolean onConfirmClicked(View v, Object... params) {
		FragmentActivity activity = getActivity();
		// If the activity, isAdded() or the input is missing, this falls through to true.
		boolean closeOnConfirm = true;
		if (activity != null && isAdded() && codeInput != null) {
			CharSequence code = UiUtils.getText(codeInput);
			if (!TextUtils.isEmpty(code)) {
				// The base form receives the code and token as params, and its result decides
				// whether the dialog closes.
				closeOnConfirm = super.onConfirmClicked(v, code, token);
			} else {
				Toast.makeText(activity, "请输入有效的验证码", Toast.LENGTH_SHORT).show();
				// Returning false keeps the dialog open so the user can type again.
				closeOnConfirm = false;
			}
		}
		return closeOnConfirm;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitle("请输入验证码");

		View view = inflater.inflate(R.layout.dialog_verify_code, container,
				false);
		codeInput = (EditText) view.findViewById(R.id.verify_code);
		Bundle arg = getArguments();
		if (arg != null) {
			ImageView imageView = (ImageView) view.findViewById(R.id.code_img);
			Bitmap bitmap = (Bitmap) arg.getParcelable("key_verifycode");
			// token stays null when there are no arguments, and null is then passed on confirm.
			token = arg.getString("key_token");

			imageView.setImageBitmap(bitmap);
		} else {
			logger.warn("no verify code");
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field makes a confirm after the view is gone skip validation and return
		// true.
		codeInput = null;
	}
}
