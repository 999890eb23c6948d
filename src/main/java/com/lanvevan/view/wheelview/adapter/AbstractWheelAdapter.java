package com.lanvevan.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 數字列轉輪 Adapter 基類: keeps the registered observers and tells them about data changes.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    private final List<DataSetObserver> observers = new LinkedList<>();

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Items changed: the wheel redraws them. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new LinkedList<>(observers)) {
            observer.onChanged();
        }
    }

    /** Items are no longer valid: the wheel drops its recycled item views and rebuilds. */
    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new LinkedList<>(observers)) {
            observer.onInvalidated();
        }
    }
}
