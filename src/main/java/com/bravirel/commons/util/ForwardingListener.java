/*
 * Passes events to a replaceable delegate; while the delegate is null, events are dropped and
 * shouldRemove answers true so the registry discards the listener.
 */
package com.bravirel.commons.util;

class ForwardingListener implements Listener {
	volatile Listener delegate;

	public ForwardingListener(Listener underlyingListener) {
		delegate = underlyingListener;
	}

	@Override
	public boolean shouldRemove(Object event, Marker mark) {
		return (delegate != null ? delegate.shouldRemove(event, mark) : true);
	}

	@Override
	public void onEvent(Object event, Marker mark) {
		if (delegate != null) {
			delegate.onEvent(event, mark);
		}
	}
}
