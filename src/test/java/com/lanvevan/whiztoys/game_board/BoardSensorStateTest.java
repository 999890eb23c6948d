/*
 * Checks BoardSensorState on a 4x4 board without Robolectric. The listener hears only transitions
 * of a sensor's pressed state, recorded as row, col and state joined into one string. clear()
 * drops what was remembered, so the same press reports again.
 */
package com.lanvevan.whiztoys.game_board;

import static org.junit.Assert.*;

import com.lanvevan.whiztoys.items.BoardSensor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BoardSensorStateTest {

    @Test
    public void onlyChangesAreReportedAndClearForgets() {
        List<String> events = new ArrayList<>();
        BoardSensorState state = new BoardSensorState(4, 4);
        state.setStateChangedListener((row, col, pressed) -> events.add(row + "" + col + pressed));
        // Two equal presses of (1,2) in one batch report once, and (3,3) released while already up
        // reports nothing.
        state.updateSensors(new BoardSensor[]{new BoardSensor(1, 2, true), new BoardSensor(1, 2, true), new BoardSensor(3, 3, false)});
        assertEquals(List.of("12true"), events);
        state.updateSensors(new BoardSensor[]{new BoardSensor(1, 2, false)});
        assertEquals(List.of("12true", "12false"), events);
        assertFalse(state.getBoardState(1, 2));
        state.updateSensors(new BoardSensor[]{new BoardSensor(0, 0, true)});
        state.clear();
        // The listener heard nothing from this same press before clear(); after it, (0,0) is new
        // again.
        state.updateSensors(new BoardSensor[]{new BoardSensor(0, 0, true)});
        assertEquals(List.of("12true", "12false", "00true", "00true"), events);
    }
}
