/*
 * Base fragment that runs a once-per-second game clock and hands each tick to subclasses on the
 * main thread through clockTick. A daemon Timer thread increments clockCount each second unless
 * paused, and posts the pre-increment value to a main-looper Handler. startClock resets the count
 * and replaces any running task, pauseClock and resumeClock only toggle whether ticks are skipped,
 * and onDestroy cancels both the task and the timer.
 */
package com.lanvevan.whiztoys.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvevan.whiztoys.base.JFragment;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class JGameFragment extends JFragment {
    private Timer clockTimer;
    private TimerTask clockTimerTask;

    /**
     * Ticks counted since startClock; written on the timer thread and read by getClockTime from
     * other threads, hence volatile.
     */
    private volatile long clockCount;
    private AtomicBoolean isClockPause;

    private Handler handler;

    public JGameFragment() {
        clockTimer = new Timer(true);
        clockCount = 0L;
        isClockPause = new AtomicBoolean(false);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopClock();

        if (clockTimer != null) {
            clockTimer.cancel();
        }
        clockTimer = null;
    }


    public void startClock() {

        try {
            // Cancels any previous task so that two tasks never advance the same count.
            stopClock();
            clockCount = 0;
            isClockPause.set(false);
            // onDestroy cancelled the timer if this fragment is shown again.
            if (clockTimer == null) clockTimer = new Timer(true);

            clockTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // While paused the task keeps firing but skips counting, so time spent paused
                    // is never added later.
                    if (isClockPause.get()) {
                        return;
                    }

                    final long tickTime = clockCount;
                    clockCount = tickTime + 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The count is captured when this runnable is posted, not when it
                            // runs on the main thread.
                            clockTick(tickTime);
                        }
                    });
                }
            };
            // The first run has no delay, so tick 0 is delivered at once, then ticks 1, 2, 3
            // follow one second apart.
            clockTimer.schedule(clockTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getClockTime() {
        return clockCount;
    }

    public abstract void clockTick(long time);

    public void pauseClock() {
        isClockPause.set(true);
    }

    public void resumeClock() {
        isClockPause.set(false);
    }

    public void stopClock(){
        try {
            if (clockTimerTask != null) {
                clockTimerTask.cancel();
            }
            clockTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
