/*
 * Runs a CommTimerCallback over and over on BaseTask's background Timer, starting right away and
 * repeating every timePeriod seconds.
 */
package com.torvitix.paicha.process.timerTask;

import android.content.Context;

import com.torvitix.paicha.process.timerTask.base.BaseTask;

import java.util.TimerTask;

public class CommTimerTask extends BaseTask {

    CommTimerCallback commTimerCallback;

    public CommTimerTask(Context context, long timePeriod, CommTimerCallback commTimerCallback) {
        super(context, timePeriod);
        this.commTimerCallback = commTimerCallback;
        // Scheduling from the constructor starts the timer immediately; the callback is assigned
        // first so the first tick can use it.
        scheduleTask();
    }

    @Override
    protected TimerTask createTimeTask() {
        return new TimerTask(){
            @Override
            public void run() {
                // Read once and checked on every tick because setCommTimerCallback can swap or
                // clear the callback while the timer runs.
                CommTimerCallback callback = commTimerCallback;
                if(callback!=null){
                    callback.inBackground();
                }
            }
        };
    }

    /**
     * Takes effect from the next tick; null turns ticks into no-ops without stopping the timer.
     */
    public void setCommTimerCallback(CommTimerCallback commTimerCallback) {
        this.commTimerCallback = commTimerCallback;
    }

    public interface CommTimerCallback{
        void inBackground();
    }
}
