/*
 * Slides a header or footer padding from a start to an end value in roughly 200 ms, posting one
 * step every 20 ms to RefreshHandler, then a final message carrying the end value with arg2 1.
 */
package com.bravirel.commons.views.pulltorefresh;

class ScrollAnimationThread extends Thread{
    
    final PullToRefreshView pullView; 
    private int currentY;
    private int endY;
    private boolean running=true;
    private int step;
    private int messageWhat;
    ScrollAnimationThread(PullToRefreshView pullView,int startY,int endY,int messageWhat){
        this.pullView=pullView;
        this.endY=endY;
        // distance covered per 20 ms tick
        step=(int) ((endY-startY)/200f*20);
        currentY=startY;
        this.messageWhat=messageWhat;
        // A distance under 10 truncates step to 0, which skips the loop so only the final message
        // is sent.
        running=Math.abs(step)>0;
    }
    
    private boolean hasMoreSteps(){
        if(step>0){
            return endY>currentY;
        }else if(step<0){
            return endY<currentY;
        }
        return false;
    }
    
    @Override
    public void run() {
        try {
            // E.g. from 95 to 0 the step is -9: steps 95, 86, ..., 5 are posted, then the final 0.
            while(running&&hasMoreSteps()&&!interrupted() ){
                pullView.refreshHandler.sendMessage(pullView.refreshHandler.obtainMessage(messageWhat, currentY,0));
                currentY+=step;
                sleep(20);
            }
            pullView.refreshHandler.sendMessage(pullView.refreshHandler.obtainMessage(messageWhat, endY,1));
        } catch (InterruptedException e) {
        	pullView.logger.debug("animation cleared");
        }
    }
}
