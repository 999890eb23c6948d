package com.lanvevan.whiztoys.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvevan.library.utils.log.JLog;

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
        JLog.d(setDebug(), setTag(), "onCreate");
        setContentView(setLayout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(setDebug(), setTag(), "onDestroy");
    }
}
