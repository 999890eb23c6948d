/*
 * Inflates each fragment's layout into jView, which subclasses read after onCreateView. The view
 * is inflated against the container so it gets that container's layout params, but it is not
 * attached, because the fragment manager attaches it itself.
 */
package com.lanvevan.whiztoys.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvevan.library.utils.log.JLog;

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
        JLog.d(setDebug(), setTag(), "onCreateView");
        jView = inflater.inflate(setLayout(), container, false);
        return jView;
    }
}
