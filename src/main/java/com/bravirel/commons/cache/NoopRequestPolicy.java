/*
 * Retry policy that permits every retry without limit; reset has nothing to clear.
 */
package com.bravirel.commons.cache;

final class NoopRequestPolicy implements TaskCallback {

	@Override
	public boolean allow(String uri) {
		return true;
	}

	@Override
	public void reset() {
		
	}

}
