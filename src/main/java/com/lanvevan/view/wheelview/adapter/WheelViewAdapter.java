package com.lanvevan.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 數字列轉輪的 Adapter.
 */
public interface WheelViewAdapter {
    /**
     * 取得空的 item 元件.
     * @param convertView item 元件
     * @param parent 父層 view
     * @return item 元件或 null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 取得指定位置的 item 元件.
     * @param index item 位置
     * @param convertView item 元件
     * @param parent 父層 view
     * @return item 元件或 null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 取得 item 個數.
     * @return item 個數
     */
    int getItemsCount();

    /**
     * 註冊 dataSetObserver.
     * @param observer dataSetObserver
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 反註冊 dataSetObserver.
     * @param observer dataSetObserver
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
