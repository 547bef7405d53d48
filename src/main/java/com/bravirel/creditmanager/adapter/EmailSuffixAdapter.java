/*
 * Backs an auto-complete drop-down of full email addresses. EmailSuffixFilter builds the candidate
 * strings and writes them into items, and getView shows each one in android.R.id.text1.
 */
package com.bravirel.creditmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bravirel.commons.constants.EmailDomain;
import com.bravirel.creditmanager.R;

import java.util.Arrays;
import java.util.List;

public class EmailSuffixAdapter extends BaseListAdapter implements Filterable {

	/**
	 * Holds every EmailDomain value in enum order and is shared with EmailSuffixFilter, which
	 * reads it to build suggestions.
	 */
	static List emailDomains = Arrays.asList(EmailDomain.values());

	private EmailSuffixFilter filter;

	public EmailSuffixAdapter(Context context) {
		super(context);
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {
		// Created on first request and then kept, so each adapter uses a single filter.
		if (filter == null) {
			filter = new EmailSuffixFilter(this);
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_email_suffix, parent, false);
		}
		TextView textSuffix = (TextView) convertView
				.findViewById(android.R.id.text1);
		// The items are the String addresses the filter produced.
		String suffix = (String) getItem(position);
		textSuffix.setText(suffix);
		return convertView;
	}

}
