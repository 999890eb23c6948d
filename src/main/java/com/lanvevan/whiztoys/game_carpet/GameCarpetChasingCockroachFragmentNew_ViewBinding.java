/*
 * Connects GameCarpetChasingCockroachFragmentNew's view fields to the views in its layout. Five of
 * them get a click listener that calls the fragment's onViewClicked with the tapped view: the game
 * menu tab, the play tab, the game speed label, the clock area and the reality button. Every
 * lookup is required, so a missing id or a view of the wrong type throws during binding. unbind
 * clears the target first, nulls each field and detaches all five listeners, and calling it twice
 * throws IllegalStateException.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameCarpetChasingCockroachFragmentNew_ViewBinding implements Unbinder {
    private GameCarpetChasingCockroachFragmentNew target;

    /**
     * One reference for each clickable view, held only so that unbind can remove its listener.
     */
    private View view7f0a016c;
    private View view7f0a016e;
    private View view7f0a0179;
    private View view7f0a016b;
    private View view7f0a0171;

    @UiThread
    public GameCarpetChasingCockroachFragmentNew_ViewBinding(final GameCarpetChasingCockroachFragmentNew target, final View source) {
        this.target = target;

        View view;
        // The clickable view is looked up as a plain View and then cast into the field; the same
        // reference is stored for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu' and method 'onViewClicked'");
        target.tab_cstLayout_gameMenu = Utils.castView(view, R.id.gameCarpetOtherCockroach_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu'", ConstraintLayout.class);
        view7f0a016c = view;
        // Debouncing drops a tap that arrives right after another, so a fast double tap on the
        // menu tab reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on unchanged, so onViewClicked has to tell the five
                // sources apart by view id.
                target.onViewClicked(p0);
            }
        });
        // Plain lookups with no listener; the quoted text names the field in the error thrown when
        // the id is missing or the type differs.
        target.tab_tv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_tv_play, "field 'tab_tv_play'", TextView.class);
        target.tab_iv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_iv_play, "field 'tab_iv_play'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_cstLayout_play, "field 'tab_cstLayout_play' and method 'onViewClicked'");
        target.tab_cstLayout_play = Utils.castView(view, R.id.gameCarpetOtherCockroach_cstLayout_play, "field 'tab_cstLayout_play'", ConstraintLayout.class);
        view7f0a016e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This TextView also takes taps and shares the same handler as the tabs.
        view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_tv_gameSpeed, "field 'tab_tv_gameSpeed' and method 'onViewClicked'");
        target.tab_tv_gameSpeed = Utils.castView(view, R.id.gameCarpetOtherCockroach_tv_gameSpeed, "field 'tab_tv_gameSpeed'", TextView.class);
        view7f0a0179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_gameContent = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_ll_gameContent, "field 'll_gameContent'", LinearLayout.class);
        // The clock area is a clickable container, while the icon and text inside it are bound
        // below without listeners.
        view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_cstLayout_clock, "field 'cstLayout_clock' and method 'onViewClicked'");
        target.cstLayout_clock = Utils.castView(view, R.id.gameCarpetOtherCockroach_cstLayout_clock, "field 'cstLayout_clock'", ConstraintLayout.class);
        view7f0a016b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_iv_clock, "field 'iv_clock'", ImageView.class);
        target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_tv_clock, "field 'tv_clock'", TextView.class);
        target.tv_message = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_tv_message, "field 'tv_message'", TextView.class);
        // The reality ImageButton is the last of the five clickable views.
        view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_imBtn_reality, "field 'btn_reality' and method 'onViewClicked'");
        target.btn_reality = Utils.castView(view, R.id.gameCarpetOtherCockroach_imBtn_reality, "field 'btn_reality'", ImageButton.class);
        view7f0a0171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameCarpetChasingCockroachFragmentNew target = this.target;
        // Clearing target before anything else makes a second unbind fail at once rather than act
        // on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled in a different order from binding; what matters is that every
        // field bound in the constructor is cleared here.
        target.btn_reality = null;
        target.tab_cstLayout_gameMenu = null;
        target.tab_tv_play = null;
        target.tab_iv_play = null;
        target.tab_cstLayout_play = null;
        target.tab_tv_gameSpeed = null;
        target.ll_gameContent = null;
        target.cstLayout_clock = null;
        target.iv_clock = null;
        target.tv_clock = null;
        target.tv_message = null;

        // Detaching the listeners drops each view's reference to this binding and, through it, to
        // the fragment.
        view7f0a016c.setOnClickListener(null);
        view7f0a016c = null;
        view7f0a016e.setOnClickListener(null);
        view7f0a016e = null;
        view7f0a0179.setOnClickListener(null);
        view7f0a0179 = null;
        view7f0a016b.setOnClickListener(null);
        view7f0a016b = null;
        view7f0a0171.setOnClickListener(null);
        view7f0a0171 = null;
    }
}
