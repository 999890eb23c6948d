/*
 * Checks GameTimer in real time. Its observable emits the elapsed time in 100 ms steps starting
 * from 0. While paused, nothing is emitted and the time stands still. Resume continues from the
 * paused time, and after stop a new start counts from 0 again.
 */
package com.lanvevan.whiztoys.game_carpet.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameTimerTest {

    @Test
    public void ticksEveryTenthOfASecondAndHoldsWhilePaused() throws Exception {
        GameTimer timer = new GameTimer();
        // Ticks are added while the test thread sleeps, so they come from another thread; a
        // copy-on-write list lets both threads touch it.
        List<Long> ticks = new CopyOnWriteArrayList<>();
        timer.getTimerObservable().subscribe(ticks::add);
        timer.start();
        Thread.sleep(350);
        timer.pause();
        assertEquals(GameTimer.Status.Pause, timer.getStatus());
        // The wait after pause lets any tick already under way land before the time and count are
        // taken.
        Thread.sleep(150);
        long paused = timer.getTime();
        int count = ticks.size();
        Thread.sleep(300);
        assertEquals(paused, timer.getTime());
        assertEquals(count, ticks.size());
        assertEquals(0L, (long) ticks.get(0));
        assertEquals(100L, (long) ticks.get(1));
        timer.resume();
        Thread.sleep(250);
        assertTrue(timer.getTime() > paused);
        // The first tick after resume repeats the paused time.
        assertEquals(paused, (long) ticks.get(count));
        timer.stop();
        assertEquals(GameTimer.Status.Idle, timer.getStatus());
        Thread.sleep(150);
        int stopped = ticks.size();
        Thread.sleep(250);
        assertEquals(stopped, ticks.size());
        timer.start();
        Thread.sleep(150);
        timer.stop();
        assertEquals(0L, (long) ticks.get(stopped));
    }
}
