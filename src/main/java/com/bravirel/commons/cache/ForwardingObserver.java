/*
 * Relays every event from the task manager to CacheManager's own observers.
 */
package com.bravirel.commons.cache;

import java.util.Observable;
import java.util.Observer;

class ForwardingObserver implements Observer {

	final CacheManager cache;
	
	ForwardingObserver(CacheManager cache) {
		this.cache = cache;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Observable.notifyObservers does nothing unless the changed flag is set first.
		cache.setChanged();
		cache.notifyObservers(data);
	}

}
