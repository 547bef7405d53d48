package com.bravirel.commons.stats;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves a CRASH event with the stack trace, then passes the exception on to the previous handler.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final StatTracker tracker;
	private final Thread.UncaughtExceptionHandler previous;

	CrashHandler(StatTracker tracker, Thread.UncaughtExceptionHandler previous) {
		this.tracker = tracker;
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			StatEvent event = new StatEvent("CRASH");
			event.putString("thread", thread.getName());
			event.putString("stack", trace.toString());
			// Saved without starting an upload: the process is about to end.
			tracker.store.save(event);
		} catch (Throwable t) {
			Logger.logException(t);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
