/*
 * Pairs a task with the data posted for it to ResultHandler.
 */
package com.bravirel.commons.util;

class TaskMessage {
    final BackgroundTask task;
    final Object[] data;

    TaskMessage(BackgroundTask instance, Object... data) {
        task = instance;
        this.data = data;
    }
}
