package com.bravirel.commons.stats;

import android.content.Context;

import java.util.List;

import org.json.JSONException;

/**
 * Receives the stored StatEvents of types 1 and 2 before each upload.
 */
public interface EventListener {
	void flushEvents(Context context, List events) throws JSONException;
}
