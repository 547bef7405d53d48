/*
 * Background loop that polls the scan activity's processed count every 50 ms and posts it as
 * message 5 until it reaches the total, then posts the total once.
 */
package com.bravirel.creditmanager;

class ScanCountThread extends Thread {

    ScanCountThread(SmsScanActivity activity) {
        owner = activity;
    }

    final SmsScanActivity owner;

 

    @Override
    public void run() {
        int current = owner.processedCount.get();

        try {

            // 5: scanned count update message of ScanEventHandler
            while (current < owner.totalCount) {
                owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(5,
                        (current), 0));
                sleep(50);
                current = owner.processedCount.get();
                owner.log.debug("current="+current+"sum="+owner.totalCount);
            }
            
            // The loop never posts the count that ended it, so this post makes the display finish
            // at exactly the total.
            owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(5,
                    (owner.totalCount), 0));
        } catch (InterruptedException e) {
            owner.log.error(e);
        }

    }
}
