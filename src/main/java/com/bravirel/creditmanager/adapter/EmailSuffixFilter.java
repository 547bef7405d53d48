/*
 * Turns typed text into email suggestions: performFiltering builds a list of full addresses from
 * the EmailDomain values, and publishResults replaces the adapter's items with it. Under Android's
 * Filter contract the first runs off the UI thread and the second runs on it, so the items list is
 * only changed in publishResults.
 */
package com.bravirel.creditmanager.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.bravirel.commons.constants.EmailDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class EmailSuffixFilter extends Filter {
	final EmailSuffixAdapter adapter;
	
	EmailSuffixFilter(EmailSuffixAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();
		result.count = 0;
		result.values = null;
		if (!TextUtils.isEmpty(constraint)) {
			String email = constraint.toString();
			int atIndex = email.indexOf('@');
			// Text starting with '@' yields no suggestions, and so does text without '@' that is
			// shorter than 5 characters.
			if (atIndex != 0) {
				if (atIndex > 0) {
					List suggestions = new ArrayList();
					// The prefix keeps the '@'. For example, "bob@Ab" gives prefix "bob@" and
					// suffix "Ab", which is lowercased to "ab".
					String prefix = email.substring(0, atIndex + 1);
					String suffix = email.substring(atIndex + 1);
					if (!TextUtils.isEmpty(suffix)) {
						String begin = suffix.toLowerCase(Locale.ENGLISH);
						for (Object object : EmailSuffixAdapter.emailDomains) {
							EmailDomain domain = (EmailDomain) object;
							// Domains are scanned in enum order. An exact match ends the scan, so
							// only prefix matches listed before it are kept and the exactly typed
							// domain itself is not suggested.
							if (domain.domain.equals(begin)) {
								break;
							}
							if (domain.domain.startsWith(begin)) {
								suggestions.add(prefix + domain.domain);
							}
						}
						result.count = suggestions.size();
						result.values = suggestions;
					} else {
						// With nothing after '@', every domain is offered.
						for (Object object : EmailSuffixAdapter.emailDomains) {
							EmailDomain domain = (EmailDomain) object;
							suggestions.add(prefix + domain.domain);
						}
						result.count = suggestions.size();
						result.values = suggestions;
					}
				} else if (email.length() >= 5) {
					List suggestions = new ArrayList();
					for (Object object : EmailSuffixAdapter.emailDomains) {
						EmailDomain domain = (EmailDomain)object;
						suggestions.add(email + "@" + domain.domain);
					}
					result.count = suggestions.size();
					result.values = suggestions;
				}
			}
		}
		return result;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		Object object = results.values;
		// A null values object fails this instanceof test and only invalidates the list.
		if (object instanceof List) {
			adapter.items.clear();
			List domains = (List) object;
			if (domains != null) {
				adapter.items.addAll(domains);
			}
			if (adapter.getCount() > 0) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetInvalidated();
			}
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
