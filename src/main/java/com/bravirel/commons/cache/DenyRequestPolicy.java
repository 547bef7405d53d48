/*
 * Retry policy that refuses every retry; its reset has nothing to clear.
 */
package com.bravirel.commons.cache;

final class DenyRequestPolicy implements TaskCallback {

	@Override
	public boolean allow(String uri) {
		return false;
	}

	@Override
	public void reset() {
		
	}

}
