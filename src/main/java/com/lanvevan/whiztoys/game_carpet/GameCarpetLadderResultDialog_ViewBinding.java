/*
 * Connects the ladder result dialog's annotated fields and click handler to views in the inflated
 * layout; ButterKnife.bind in the dialog constructs it and returns it as the Unbinder. The
 * constructor looks up every view by id, checking its type, and hooks both buttons to
 * onViewClicked. unbind reverses this once, nulling the dialog's fields and detaching the
 * listeners from the views it kept.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.view.TUGResultView;

public class GameCarpetLadderResultDialog_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private GameCarpetLadderResultDialog target;

    /**
     * Kept only so unbind can remove the listener, since the dialog's own ll_toMenu field is
     * nulled separately.
     */
    private View viewToMenu;

    private View viewReplay;

    @UiThread
    public GameCarpetLadderResultDialog_ViewBinding(final GameCarpetLadderResultDialog target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view has the wrong type, so a layout change fails at bind time rather
        // than later.
        target.tv_stepTitle = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_stepTitle, "field 'tv_stepTitle'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_title, "field 'tv_title'", TextView.class);
        target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_subTitle, "field 'tv_subTitle'", TextView.class);
        target.tv_accuracy = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_accuracyTitle, "field 'tv_accuracy'", TextView.class);
        target.view_accuracy = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_resultView_accuracy, "field 'view_accuracy'", TUGResultView.class);
        target.tv_forwardBackwardTimeTitle = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_forwardBackwardTimeTitle, "field 'tv_forwardBackwardTimeTitle'", TextView.class);
        target.tv_forwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_forwardTime, "field 'tv_forwardTime'", TextView.class);
        target.tv_backwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_backwardTime, "field 'tv_backwardTime'", TextView.class);
        target.ll_forwardBackwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_ll_forwardBackwardTime, "field 'll_forwardBackwardTime'", LinearLayout.class);
        target.tv_timeTitle = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_timeTitle, "field 'tv_timeTitle'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_time, "field 'tv_time'", TextView.class);
        target.rl_time = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_rl_time, "field 'rl_time'", RelativeLayout.class);
        target.lottie_win = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_lottieView_win, "field 'lottie_win'", LottieAnimationView.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_rl_content, "field 'rl_content'", RelativeLayout.class);
        // Found as a plain View first because the same object also receives the click listener;
        // castView then checks that it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.gameCarpetLadderResult_ll_toMenu, "field 'll_toMenu' and method 'onViewClicked'");
        target.ll_toMenu = Utils.castView(view, R.id.gameCarpetLadderResult_ll_toMenu, "field 'll_toMenu'", LinearLayout.class);
        viewToMenu = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // released on the next main-thread pass, so a double tap does not run onViewClicked twice;
        // it passes on the clicked view so the dialog can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gameCarpetLadderResult_ll_replay, "field 'll_replay' and method 'onViewClicked'");
        target.ll_replay = Utils.castView(view, R.id.gameCarpetLadderResult_ll_replay, "field 'll_replay'", LinearLayout.class);
        viewReplay = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.tv_replay = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderResult_tv_replay, "field 'tv_replay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        GameCarpetLadderResultDialog target = this.target;
        // Guards against a second unbind; the dialog calls it from onDestroyView.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field so the dialog keeps no view references once its view is
        // destroyed.
        target.tv_stepTitle = null;
        target.tv_title = null;
        target.tv_subTitle = null;
        target.tv_accuracy = null;
        target.view_accuracy = null;
        target.tv_forwardBackwardTimeTitle = null;
        target.tv_forwardTime = null;
        target.tv_backwardTime = null;
        target.ll_forwardBackwardTime = null;
        target.tv_timeTitle = null;
        target.tv_time = null;
        target.rl_time = null;
        target.lottie_win = null;
        target.rl_content = null;
        target.ll_toMenu = null;
        target.ll_replay = null;
        target.tv_replay = null;

        // Removes the forwarding listeners so the views no longer reference the dialog through
        // these anonymous classes.
        viewToMenu.setOnClickListener(null);
        viewToMenu = null;
        viewReplay.setOnClickListener(null);
        viewReplay = null;
    }
}
