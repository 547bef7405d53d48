package com.bravirel.creditmanager.action;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells the service to read new messages whenever the SMS store changes.
 */
class SmsObserver extends ContentObserver {
    final SMSObservationService service;

    SmsObserver(SMSObservationService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.checkNewSms();
    }
}
