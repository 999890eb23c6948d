package com.lanvevan.view.wheelview;

/**
 * 數字列 Item 點選事件.
 */
public interface OnWheelClickedListener {
    /**
     * item 點選
     * @param wheel wheel
     * @param itemIndex item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
