/*
 * A listener handle whose execute detaches the delegate, so the registry drops the listener at the
 * next notification.
 */
package com.bravirel.commons.util;

class RemovableListener extends ForwardingListener implements Task {

	public RemovableListener(Listener underlyingListener) {
		super(underlyingListener);
	}

	@Override
	public void execute() {
		delegate = null;
	}

}
