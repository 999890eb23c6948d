/*
 * Checks TugResult's analysis of a timed walk: which steps it keeps in each direction, its stage
 * times, step count, step lengths and step frequency. It also checks that the analysis is cached,
 * and what an empty walk gives. Both tests share the nine-step walk fixture.
 */
package com.lanvevan.whiztoys.game_carpet.model.data;

import static org.junit.Assert.*;

import com.lanvevan.whiztoys.game_carpet.model.data.TugStep.Orientation;
import com.lanvevan.whiztoys.game_carpet.model.data.TugStep.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TugResultTest {

    /**
     * Shorthand for a step at a time in ms, with its foot, its walking direction and its y
     * position.
     */
    private static TugStep step(long time, Orientation orientation, Type type, float y) {
        return new TugStep(time, orientation, type, y);
    }

    /**
     * A 12000 ms walk: five forward steps, including a repeated Left and an Unknown foot, then a
     * turn at 5000 ms, then three backward steps ending in two Lefts.
     */
    private static TugResult walk() {
        return new TugResult(12000, 0, 0, 0, new ArrayList<>(Arrays.asList(
                step(1200, Orientation.Left, Type.Forward, 0),
                step(1700, Orientation.Left, Type.Forward, 10),
                step(2200, Orientation.Right, Type.Forward, 60),
                step(2700, Orientation.Unknown, Type.Forward, 80),
                step(4200, Orientation.Left, Type.Forward, 250),
                step(5000, Orientation.Left, Type.TurnAround, 250),
                step(5700, Orientation.Right, Type.Backward, 0),
                step(6200, Orientation.Left, Type.Backward, 50),
                step(10000, Orientation.Left, Type.Backward, 90))));
    }

    @Test
    public void analysisKeepsOrientationChangesPerDirection() {
        TugAnalysis analysis = walk().tugAnalysis();
        // Forward keeps 1200, 2200 and 4200. The 1700 step repeats Left and the 2700 step has an
        // Unknown foot, so both are dropped. Backward likewise keeps only two of its three steps.
        assertEquals(Arrays.asList(1200L, 2200L, 4200L), Arrays.asList(analysis.getForwardSteps().get(0).getTime(),
                analysis.getForwardSteps().get(1).getTime(), analysis.getForwardSteps().get(2).getTime()));
        assertEquals(2, analysis.getBackwardSteps().size());
        assertEquals(1.2f, analysis.getStandTime(), 1e-4);
        assertEquals(1.5f, analysis.getTurnAroundTime(), 1e-4);
        assertEquals(9.3f, analysis.getWalkingTime(), 1e-4);
        assertEquals(5.8f, analysis.getSitTime(), 1e-4);
        // 5 kept steps plus one for the jump of 190 between 2200 and 4200
        assertEquals(6, analysis.getTotalStepsCount());
        assertEquals(60f, analysis.getRightStepLen(), 1e-4);
        assertEquals(50f, analysis.getLeftStepLen(), 1e-4);
        // intervals of 1000 ms and 500 ms count, the jump does not: 2 / 1.5 s * 60
        assertEquals(80f, analysis.getStepFreq(), 1e-3);
    }

    @Test
    public void analysisIsCachedAndEmptyWalkGivesZeros() {
        TugResult result = walk();
        // The same object comes back on the second call, so the analysis is cached rather than
        // rebuilt.
        assertSame(result.tugAnalysis(), result.tugAnalysis());
        result.clear();                                 // a replay's cleared result is analysed afresh
        assertEquals(0, result.tugAnalysis().getTotalStepsCount());
        TugAnalysis empty = new TugResult().tugAnalysis();
        assertEquals(0f, empty.getStandTime(), 0);
        assertEquals(0f, empty.getTurnAroundTime(), 0);
        // With no steps the times come out as zero, but the average left step length is NaN rather
        // than zero.
        assertTrue(Float.isNaN(empty.getLeftStepLen()));
        // getTime gives whole seconds, rounded down: 2500 ms yields 2, not 3.
        assertEquals(2, new TugResult(2500, 0, 0, 0, new ArrayList<>()).getTime());
    }
}
