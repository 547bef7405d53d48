// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the app calls only these three
// methods. Nothing is sent anywhere; each call is written to the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Page and event counting; logs locally only. */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }
}
