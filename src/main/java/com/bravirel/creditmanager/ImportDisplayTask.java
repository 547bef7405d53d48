/*
 * Shows the next tip from displayMessages; runs on the main thread.
 */
package com.bravirel.creditmanager;

class ImportDisplayTask implements Runnable {
    final ImportDisplayThread thread;

    ImportDisplayTask(ImportDisplayThread importDisplayThread) {
        this.thread = importDisplayThread;

    }

    @Override
    public void run() {
        int index = thread.activity.displayIndex++;
        // An index past the end is clamped to the last tip: with 5 tips, index 5 shows tip 4.
        if (index >= thread.activity.displayMessages.length) {
            index = thread.activity.displayMessages.length - 1;
        }
        thread.activity.animateStatusChange(thread.activity.displayMessages[index]);
        return;
    }
}
