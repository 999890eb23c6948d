/*
 * Tracks which carpet cells, and which sensors inside them, are pressed, using a sensor grid twice
 * the carpet size in each direction. updateSensors compares each incoming reading with the stored
 * state and reports only changes to the listener, first for each sensor and then for its cell.
 * clear resets both grids without notifying anyone.
 */
package com.lanvevan.whiztoys.game_carpet;

import com.lanvevan.library.whizcarpet.WhizCarpet;

public class CarpetSensorState {
    private int carpetRow;
    private int carpetCol;
    private int sensorRow;
    private int sensorCol;
    /**
     * The same array objects last for the whole instance, and the getters hand them out directly,
     * so callers see later updates.
     */
    private boolean[][] carpetStates;
    private boolean[][] sensorStates;

    private StateChangedListener listener;

    public void setStateChangedListener(StateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 構造方法
     *
     * @param row checkerboard row
     * @param col checkerboard col
     */
    public CarpetSensorState(int row, int col) {
        this.carpetRow = row;
        this.carpetCol = col;
        // A 3 by 4 carpet gives a 6 by 8 sensor grid.
        this.sensorRow = 2 * row;
        this.sensorCol = 2 * col;
        carpetStates = new boolean[carpetRow][carpetCol];
        sensorStates = new boolean[sensorRow][sensorCol];
        clear();
    }

    public void clear() {
        for (int i = 0; i < carpetRow; i++) {
            for (int j = 0; j < carpetCol; j++) {
                carpetStates[i][j] = false;
            }
        }
        for (int i = 0; i < sensorRow; i++) {
            for (int j = 0; j < sensorCol; j++) {
                sensorStates[i][j] = false;
            }
        }
    }

    /**
     * Each sensor's row and column must lie inside the carpet grid, and it must carry at least
     * four values, or an index exception is thrown.
     */
    public void updateSensors(WhizCarpet.Sensor[] sensors) {
        for (WhizCarpet.Sensor sensor : sensors) {
            int crow = sensor.getRow();
            int ccol = sensor.getCol();
            int val = 0;
            // each carpet cell holds a 2x2 block of sensors
            for (int i = 0; i < 4; i++) {
                int sval = sensor.getSensorValues()[i].getValue();
                val += sval;
                // Index i maps to (row, col) offsets 0 -> (0,0), 1 -> (1,0), 2 -> (1,1), 3 ->
                // (0,1); for the cell at row 1, col 2, i = 2 lands on sensor (3,5).
                int srow = crow * 2 + (i % 3 == 0 ? 0 : 1);
                int scol = ccol * 2 + (i / 2 == 0 ? 0 : 1);
                // Any value above zero counts as pressed; the listener fires only when the state
                // flips, so repeated identical readings stay silent.
                if (!sensorStates[srow][scol] && sval > 0) {
                    sensorStates[srow][scol] = true;
                    if (listener != null)
                        listener.onSensorChanged(srow, scol, true);
                } else if (sensorStates[srow][scol] && sval <= 0) {
                    sensorStates[srow][scol] = false;
                    if (listener != null)
                        listener.onSensorChanged(srow, scol, false);
                }
            }
            // A cell counts as pressed when its four values sum above zero, so readings of 0, 0,
            // 3, 0 give 3 and mark it active.
            if (!carpetStates[crow][ccol] && val > 0) {
                carpetStates[crow][ccol] = true;
                if (listener != null)
                    listener.onCarpetChanged(crow, ccol, true);
            } else if (carpetStates[crow][ccol] && val <= 0) {
                carpetStates[crow][ccol] = false;
                if (listener != null)
                    listener.onCarpetChanged(crow, ccol, false);
            }
        }
    }

    public int getCarpetRow() {
        return carpetRow;
    }

    public int getCarpetCol() {
        return carpetCol;
    }

    public int getSensorRow() {
        return sensorRow;
    }

    public int getSensorCol() {
        return sensorCol;
    }

    public boolean[][] getCarpetStates() {
        return carpetStates;
    }

    public boolean getCarpetStates(int row, int col) {
        return carpetStates[row][col];
    }

    public boolean[][] getSensorStates() {
        return sensorStates;
    }

    public boolean getSensorStates(int row, int col) {
        return sensorStates[row][col];
    }

    public interface StateChangedListener {
        void onSensorChanged(int row, int col, boolean active);

        void onCarpetChanged(int row, int col, boolean active);
    }
}
