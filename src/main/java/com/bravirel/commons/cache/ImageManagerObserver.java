/*
 * Turns CacheManager events into listener states on the owning ImageManager.
 */
package com.bravirel.commons.cache;

import com.bravirel.commons.bill.IdNamePair;

import java.util.Observable;
import java.util.Observer;

class ImageManagerObserver implements Observer {


	final ImageManager owner;
	
	ImageManagerObserver(ImageManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void update(Observable observable, Object object) {
		// A plain URI string means the download finished, so listeners get SUCCEED.
		if(object instanceof String) {
			String uri = (String) object;
			owner.notifyListeners(uri, TaskState.SUCCEED);	
		} else if(object instanceof IdNamePair) {
			IdNamePair pair = (IdNamePair) object;
			String uri = pair.getName();
			// An id of -1 marks a failed download.
			if(pair.getId() == -1) {
				// The policy decides between a retry and FAILED; progress pairs with other ids are
				// ignored.
				if(owner.policy.allow(uri)) {
					owner.requestLoad(uri);
				} else {
					owner.notifyListeners(uri, TaskState.FAILED);
				}
			}
		}
	}

}
