/*
 * Binds the fragment's annotated view fields to views in the given root and routes clicks on the
 * back and next tab layouts to onViewClicked through debouncing listeners. The constructor looks
 * up each view by id and fails with a message naming the field when a view is missing or of the
 * wrong type. unbind later nulls those same fields and detaches the click listeners. The
 * constructor and unbind must each run once, in that order.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameCarpetChasingTwoKindSelectionFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private GameCarpetChasingTwoKindSelectionFragment target;

    /**
     * Kept so unbind can detach the click listeners installed on these views.
     */
    private View tabBackView;
    private View tabNextView;

    @UiThread
    public GameCarpetChasingTwoKindSelectionFragment_ViewBinding(final GameCarpetChasingTwoKindSelectionFragment target, View source) {
        this.target = target;

        target.tab_iv_back = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_iv_tabBack, "field 'tab_iv_back'", ImageView.class);
        target.tab_tv_back = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_tabBack, "field 'tab_tv_back'", TextView.class);
        // The layout is found as a plain View first so its click listener can be set, then cast to
        // ConstraintLayout for the field. The description names both the field and onViewClicked
        // for the failure message.
        target.tab_cstLayout_back = Utils.castView(tabBackView = Utils.findRequiredView(source, R.id.gcChasingTwo_cstLayout_tabBack, "field 'tab_cstLayout_back' and method 'onViewClicked'"), R.id.gcChasingTwo_cstLayout_tabBack, "field 'tab_cstLayout_back'", ConstraintLayout.class);
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double
        // tap on a tab does not run onViewClicked twice.
        tabBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tab_iv_next = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_iv_tabNext, "field 'tab_iv_next'", ImageView.class);
        target.tab_tv_next = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_tabNext, "field 'tab_tv_next'", TextView.class);
        target.tab_cstLayout_next = Utils.castView(tabNextView = Utils.findRequiredView(source, R.id.gcChasingTwo_cstLayout_tabNext, "field 'tab_cstLayout_next' and method 'onViewClicked'"), R.id.gcChasingTwo_cstLayout_tabNext, "field 'tab_cstLayout_next'", ConstraintLayout.class);
        tabNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_title, "field 'tv_title'", TextView.class);
        target.tv_good = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_good, "field 'tv_good'", TextView.class);
        target.recycler_good = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_recycler_good, "field 'recycler_good'", RecyclerView.class);
        target.tv_bad = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_bad, "field 'tv_bad'", TextView.class);
        target.recycler_bad = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_recycler_bad, "field 'recycler_bad'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameCarpetChasingTwoKindSelectionFragment target = this.target;
        // Fails loudly on a repeated call instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_iv_back = null;
        target.tab_tv_back = null;
        target.tab_cstLayout_back = null;
        target.tab_iv_next = null;
        target.tab_tv_next = null;
        target.tab_cstLayout_next = null;

        target.tv_title = null;
        target.tv_good = null;
        target.recycler_good = null;
        target.tv_bad = null;
        target.recycler_bad = null;

        // Detaching the listeners stops the views from holding a reference back to the fragment
        // through this binding.
        tabBackView.setOnClickListener(null);
        tabBackView = null;
        tabNextView.setOnClickListener(null);
        tabNextView = null;
    }
}
