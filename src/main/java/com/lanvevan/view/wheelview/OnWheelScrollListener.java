package com.lanvevan.view.wheelview;

/**
 * 數字列滾動事件.
 */
public interface OnWheelScrollListener {
    /**
     * 開始滾動
     * @param wheel wheel
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 結束滾動
     * @param wheel wheel
     */
    void onScrollingFinished(WheelView wheel);
}
