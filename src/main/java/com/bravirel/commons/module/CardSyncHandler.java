/*
 * Turns queued StatEvents into server requests through a single ApiClient built for the call. Type
 * 1 events become a SaveCardRequest and type 2 events a SaveBillRequest; other types are skipped.
 * Optional fields that an event lacks are sent as 0. After the loop, pending work is uploaded only
 * when the client reports some.
 */
package com.bravirel.commons.module;

import android.content.Context;

import com.bravirel.commons.api.SaveBillRequest;
import com.bravirel.commons.api.SaveCardRequest;
import com.bravirel.commons.stats.EventListener;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.AppHelper;

import java.util.List;

import org.json.JSONException;

public class CardSyncHandler implements EventListener {

	@Override
	public void flushEvents(Context context, List events) throws JSONException {
		// A null or empty list returns before any ApiClient is created.
		if (events == null || events.isEmpty()) return;

		ApiClient client = AppHelper.createApiClient(context);

		for (Object event1 : events) {
			StatEvent event = (StatEvent) event1;
			switch (event.getType()) {
			case 1: {
				String cardId = event.getString("card_id");
                int bankId = event.getInt("bank_id");
                String cardNumber = event.getString("card_number");
                // When an optional field is absent, its 0 default is sent in the request, so an
                // event without credit_limit sends limit 0.
                int limit = 0;
                long billDate = 0;
                long dueDate = 0;
                if (event.hasValue("credit_limit")) {
                    limit = event.getInt("credit_limit");
                }

                if (event.hasValue("bill_date")) {
                    billDate = event.getLong("bill_date");
                }
                if (event.hasValue("due_date")) {
                    dueDate = event.getLong("due_date");
                }
                client.execute(new SaveCardRequest(cardId, bankId, cardNumber, limit, billDate, dueDate));
                break;
            }
			case 2: {
				String cardId = event.getString("card_id");
                int bankId = event.getInt("bank_id");
                String cardNumber = event.getString("card_number");
                int balance = 0;
                long billDate = 0;
                if (event.hasValue("balance")) {
                    balance = event.getInt("balance");
                }
                if (event.hasValue("bill_date")) {
                    billDate = event.getLong("bill_date");
                }
                // SaveBillRequest takes bankId before cardId, the reverse of SaveCardRequest's
                // order.
                client.execute(new SaveBillRequest(bankId, cardId, cardNumber, billDate, balance));
				break;
			}
			}
		}

		// All events in one call share this client, so one uploadPending covers every request the
		// loop queued.
		if (client.getPendingCount() > 0) {
			client.uploadPending();
		}
	}
}
