/*
 * Lists the outcomes that UpdateManager passes to its listeners after an update check.
 */
package com.bravirel.creditmanager.sms;

import com.bravirel.commons.util.Marker;

public enum UpdateStatus implements Marker {
    HAS_UPDATE, NO_UPDATE, // 无更新
    NO_WIFI, // 非wifi下无更新
    TIME_OUT // 超时
}
