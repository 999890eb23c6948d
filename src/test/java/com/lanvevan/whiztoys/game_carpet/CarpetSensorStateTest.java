/*
 * Checks CarpetSensorState for 3x4 cells, fed with WhizCarpet.parseSensor output. A shared
 * listener records sensor events as "s" and cell events as "c", each followed by row, col and
 * state, so the tests compare whole sequences. Each sensor event comes before the event of its
 * cell.
 */
package com.lanvevan.whiztoys.game_carpet;

import static org.junit.Assert.*;

import com.lanvevan.library.whizcarpet.WhizCarpet;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CarpetSensorStateTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    private CarpetSensorState state() {
        CarpetSensorState state = new CarpetSensorState(3, 4);
        state.setStateChangedListener(new CarpetSensorState.StateChangedListener() {
            @Override
            public void onSensorChanged(int row, int col, boolean active) {
                events.add("s" + row + col + active);
            }

            @Override
            public void onCarpetChanged(int row, int col, boolean active) {
                events.add("c" + row + col + active);
            }
        });
        return state;
    }

    @Test
    public void sensorsMapOntoTheCellsTwoByTwoRing() {
        CarpetSensorState state = state();
        // Each cell covers two sensor rows and two sensor columns: 3x4 cells give 6x8 sensors.
        assertEquals(6, state.getSensorRow());
        assertEquals(8, state.getSensorCol());
        // only the third value pressed: cell (1,2) -> sensor (3,5)
        state.updateSensors(WhizCarpet.parseSensor(new byte[]{0x12, 0x02}));
        assertEquals(List.of("s35true", "c12true"), events);
        assertTrue(state.getSensorStates(3, 5));
        assertTrue(state.getCarpetStates(1, 2));
    }

    @Test
    public void onlyChangesAreReported() {
        CarpetSensorState state = state();
        // The same array is parsed twice; the second update changes nothing, so it adds no events.
        byte[] pressed = {0x00, 0x08};
        state.updateSensors(WhizCarpet.parseSensor(pressed));
        state.updateSensors(WhizCarpet.parseSensor(pressed));
        assertEquals(List.of("s00true", "c00true"), events);
        // This update reports (0,0) released, again sensor before cell.
        state.updateSensors(WhizCarpet.parseSensor(new byte[]{0x00, 0x00}));
        assertEquals(List.of("s00true", "c00true", "s00false", "c00false"), events);
        state.updateSensors(WhizCarpet.parseSensor(pressed));
        state.clear();
        // Events are emptied after clear() so only what the repeated press reports is compared.
        events.clear();
        state.updateSensors(WhizCarpet.parseSensor(pressed));
        assertEquals(List.of("s00true", "c00true"), events);
    }
}
