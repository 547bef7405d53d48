/*
 * A Callable carrying the task parameters, which are set before the task is submitted.
 */
package com.bravirel.commons.util;

import java.util.concurrent.Callable;

@SuppressWarnings("rawtypes")
abstract class ParamsCallable implements Callable {
    Object[] params;
}
