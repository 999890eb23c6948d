package com.lanvevan.whiztoys.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: onCreateView inflates {@link #setLayout()} into {@link #jView}.
 */
public abstract class JFragment extends Fragment {
    protected View jView;

    public abstract String setTag();
    public abstract boolean setDebug();
    public abstract int setLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (setDebug()) Log.d(setTag(), "onCreateView");
        jView = inflater.inflate(setLayout(), container, false);
        return jView;
    }
}
