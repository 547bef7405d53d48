/*
 * Delivers task messages on the handler's thread. A what of 1 finishes the task with its single
 * result, a what of 2 passes progress values to onProgressUpdate, and any other code is ignored.
 */
package com.bravirel.commons.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                // There is only one result
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
        }
    }
}
