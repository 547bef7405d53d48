/*
 * Retry policy that permits the first five calls to allow and refuses every later call until
 * reset.
 */
package com.bravirel.commons.cache;

import java.util.concurrent.atomic.AtomicInteger;

final class CountingRequestPolicy implements TaskCallback {

	private AtomicInteger count = new AtomicInteger(0);
	
	@Override
    public boolean allow(String uri) {
	        // getAndIncrement returns 0 to 4 on the first five calls, so those five pass.
	        return count.getAndIncrement() < 5;
    }

	@Override
    public void reset() {
	        count.set(0);
    }

}
