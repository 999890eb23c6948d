package com.lanvevan.whiztoys.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: sets the content view from {@link #setLayout()} and keeps
 * {@link #jActivity} as the activity's context.
 */
public abstract class JActivity extends AppCompatActivity {
    protected JActivity jActivity = this;

    public abstract String setTag();
    public abstract boolean setDebug();
    public abstract int setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setDebug()) Log.d(setTag(), "onCreate");
        setContentView(setLayout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setDebug()) Log.d(setTag(), "onDestroy");
    }
}
