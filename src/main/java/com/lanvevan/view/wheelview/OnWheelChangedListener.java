package com.lanvevan.view.wheelview;

/**
 * 數字列轉輪改變事件.
 */
public interface OnWheelChangedListener {
    /**
     * 當前 item 改變時觸發
     * @param wheel wheel
     * @param oldValue 舊值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
