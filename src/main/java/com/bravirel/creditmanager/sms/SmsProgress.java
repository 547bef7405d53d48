package com.bravirel.creditmanager.sms;

import com.bravirel.commons.util.Marker;

// status values passed to listeners
public enum SmsProgress implements Marker {
    /**
     * IN_PROGRESS_YES and IN_PROGRESS_NO report whether addCard saved a message.
     */
    START, COMPLETE, IN_PROGRESS_YES, IN_PROGRESS_NO, FAILED_PERMISSION
}
