package com.bravirel.commons.util;

/**
 * A listener notified by {@link ListenerRegistry#notifyListeners(Object, Marker)}
 *
 */
public interface Listener {
	/**
	 * Asked right after onEvent for the same event. Returning true unregisters this listener.
	 */
	boolean shouldRemove(Object event, Marker mark);

	void onEvent(Object event, Marker mark);
}
