package com.lanvevan.whiztoys.items;

/**
 * One board cell reported by the board: its row, column and whether it is pressed.
 */
public class BoardSensor {
    private final int row;
    private final int col;
    private final boolean pressed;

    public BoardSensor(int row, int col, boolean pressed) {
        this.row = row;
        this.col = col;
        this.pressed = pressed;
    }

    public int getRow() { return row; }
    public int getCol() { return col; }
    public boolean isPressed() { return pressed; }
}
