/*
 * Times nested code sections per thread. markStart pushes a nanoTime stamp onto the calling
 * thread's own stack, and logElapsed pops the newest stamp and logs the elapsed milliseconds at
 * debug level, so calls pair up last-in first-out. One static flag turns both calls into no-ops
 * for every thread.
 */
package com.bravirel.commons.util;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class Analyzer {
  private static Logger logger = Logger.getInstance(Analyzer.class);
  /**
   * Holds one Analyzer per thread, created lazily by current(), so threads never share a stack of
   * start times.
   */
  private static ThreadLocal analyzers = new ThreadLocal();
  private static boolean enabled = true;
  private LinkedList startTimes;

  private Analyzer() {
    startTimes = new LinkedList();
  }

  public static void markStart() {
    if (enabled) {
      current().startTimes.addLast(System.nanoTime());
    }
  }

  public static void setEnabled(boolean flag) {
    enabled = flag;
  }

  public static void logElapsed(String... tags) {
    if (enabled) {
      // pollLast returns null on an empty stack, so a logElapsed with no matching markStart logs
      // nothing. Only the first tag is printed.
      Long startTime = (Long) current().startTimes.pollLast();
      if (startTime != null) {
        if (tags != null && tags.length > 0) {
          logger.debug("Analyzer <" + tags[0] + "> -- "
              + "(" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + ")");
        }
        else {
          logger.debug("Analyzer -- "
              + "(" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + ")");
        }
      }
    }
  }

  private static Analyzer current() {
    Analyzer result = (Analyzer) analyzers.get();
    if (result == null) {
      result = new Analyzer();
      analyzers.set(result);
    }
    return result;
  }
}
