/*
 * Keeps a rows-by-columns grid of pressed flags for board sensors and reports only changes.
 * updateSensors compares each sensor reading with its stored cell, flips the cell on a difference
 * and then tells the optional listener. A repeated reading with no change raises no event.
 */
package com.lanvevan.whiztoys.game_board;

import com.lanvevan.whiztoys.items.BoardSensor;

import java.lang.reflect.Array;

public class BoardSensorState {
    public interface StateChangedListener {
        void onSensorChanged(int row, int col, boolean pressed);
    }

    // attributes
    private int boardRow;
    private int boardCol;
    /**
     * Indexed as [row][col]; every cell starts false.
     */
    private boolean[][] boardStates;
    private StateChangedListener listener;

    // setter
    public void setStateChangedListener(StateChangedListener listener) { this.listener = listener; }

    // constructor
    public BoardSensorState(int boardRow, int boardCol) {
        this.boardRow = boardRow;
        this.boardCol = boardCol;
        // Builds a rectangular boolean array, the same as new boolean[boardRow][boardCol]; a
        // negative size throws NegativeArraySizeException.
        boardStates = (boolean[][]) Array.newInstance(boolean.class, boardRow, boardCol);
        clear();
    }

    // methods
    public void clear() {
        for (int i = 0; i < boardRow; i++)
            for (int j = 0; j < boardCol; j++)
                boardStates[i][j] = false;
    }

    /**
     * Each sensor's row and column must lie inside the grid, or the array access throws. For
     * example, a cell at false with a pressed reading becomes true and fires (row, col, true); a
     * second pressed reading then fires nothing.
     */
    public void updateSensors(BoardSensor[] sensors) {
        for (BoardSensor sensor : sensors) {
            int row = sensor.getRow();
            int col = sensor.getCol();
            if (!boardStates[row][col] && sensor.isPressed()) {
                boardStates[row][col] = true;
                if (listener != null)
                    listener.onSensorChanged(row, col, true);
            } else if (boardStates[row][col] && !sensor.isPressed()) {
                boardStates[row][col] = false;
                if (listener != null)
                    listener.onSensorChanged(row, col, false);
            }
        }
    }

    // getter
    public int getBoardRow() { return boardRow; }
    public int getBoardCol() { return boardCol; }
    /**
     * Returns the live array, so a caller that changes it changes this state without firing any
     * listener.
     */
    public boolean[][] getBoardStates() { return boardStates; }
    public boolean getBoardState(int row, int col) { return boardStates[row][col]; }



}
