/*
 * Edits a ContactInfo through one text field per ConfigKey and saves it. newInstance stores both
 * in the arguments, and onCreate reads them back. createContentView builds a table row with a
 * label and an input for each key and records each input under its key. Confirm writes each
 * input's text back into the info through its key, saves it with BankServiceInfoDao, and then asks
 * the host callback.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bravirel.commons.bill.ContactInfo;
import com.bravirel.commons.database.BankServiceInfoDao;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.sms.ConfigKey;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpgradeDialogFragment extends BaseFormFragment {

	private Collection configs;
	private ContactInfo info;
	/**
	 * Filled in createContentView and cleared in onDestroyView; while it is null, confirm saves
	 * nothing.
	 */
	private Map inputs; //key = ConfigKey, value = EditText
	
	public static UpgradeDialogFragment newInstance(Collection configs, ContactInfo info) {
		Bundle args = new Bundle();
		// The collection must be Serializable, or this cast throws.
		args.putSerializable("configs", (Serializable) configs);
		args.putSerializable("info", info);
		UpgradeDialogFragment fragment = new UpgradeDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Sent as the type in every DialogActionCallback call made for this dialog.
	 */
	public int getDialogType(){
		
		return 4;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		configs = (Collection) args.getSerializable("configs");
		info = (ContactInfo) args.getSerializable("info");
	}

	@Override
	protected boolean onCancelClicked(View view) {
		return true;
	}
	
	@Override
	protected boolean onConfirmClicked(View view, Object... extras) {
		FragmentActivity context = this.getAttachedActivity();
		// With no activity or no built inputs, nothing is saved and the dialog closes.
		if (context != null && inputs != null) {
			for (Iterator it = configs.iterator();it.hasNext();) {
				ConfigKey config = (ConfigKey) it.next();
				EditText inputText = (EditText) inputs.get(config);
				config.setValue(info, UiUtils.getText(inputText));
			}
			BankServiceInfoDao infoDao = new BankServiceInfoDao(context);
			infoDao.save(info);
			infoDao.close();
			// After saving, the base method lets the host callback decide whether to close; with
			// no callback the dialog closes.
			return super.onConfirmClicked(view, extras);
		} else {
			return true;
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
		setTitle("升级成一键服务");
		inputs = new HashMap();
		View content = inflater.inflate(R.layout.dialog_update, container, false);
		TableLayout tableView = (TableLayout) content.findViewById(R.id.info_table);
		
		for(Iterator it = configs.iterator(); it.hasNext();) {
			ConfigKey config = (ConfigKey) it.next();
			
			TableRow row = new TableRow(getActivity());
			TextView labelText = new TextView(getActivity(), null, R.attr.grey_label_style);
			EditText inputText = new EditText(getActivity(), null, R.attr.editable_label_style);
			inputText.setInputType(config.inputType);
			inputText.setBackgroundResource(R.drawable.bg_dropdown_textbox);
			labelText.setText(config.label + "：");
			// Existing values are prefilled, and an empty value leaves the field unset.
			if (!TextUtils.isEmpty(config.getValue(info))) {
				inputText.setText(config.getValue(info));
			}
			
			// Width 0 with weight 1 gives the input the row's remaining width after the label, and
			// the height is BaseFormFragment's rowHeight.
			TableRow.LayoutParams lp = new TableRow.LayoutParams(0, rowHeight);
			lp.weight = 1;
			row.addView(labelText);
			row.addView(inputText, lp);
			row.setGravity(Gravity.CENTER_VERTICAL);
			
			tableView.addView(row);
			inputs.put(config, inputText);
		}
		
		return content;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		inputs.clear();
		inputs = null;
	}
}
