/*
 * Connects GameBoardMatchResultDialog's view fields to the views in its layout and sends taps on
 * its two buttons to onViewClicked. The constructor looks up each id with the Utils helpers, which
 * throw if a view is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can detach their listeners. unbind clears the target reference first, so a second call
 * throws IllegalStateException.
 */
package com.lanvevan.whiztoys.game_board;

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

public class GameBoardMatchResultDialog_ViewBinding implements Unbinder {
    private GameBoardMatchResultDialog target;

    /**
     * Held only so unbind can remove the click listener set on the menu button.
     */
    private View view7f0a01ce;
    /**
     * Held only so unbind can remove the click listener set on the replay button.
     */
    private View view7f0a01cd;

    @UiThread
    public GameBoardMatchResultDialog_ViewBinding(final GameBoardMatchResultDialog target, final View source) {
        this.target = target;

        // Required lookups; the quoted text names the field in the error raised when the id is
        // absent or the view has another type.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_title, "field 'tv_title'", TextView.class);
        target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_subTitle, "field 'tv_subTitle'", TextView.class);
        target.tv_accuracyTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_accuracyTitle, "field 'tv_accuracyTitle'", TextView.class);
        target.view_accuracy = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_resultView_accuracy, "field 'view_accuracy'", TUGResultView.class);
        target.tv_answerTimesTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_answerTimesTitle, "field 'tv_answerTimesTitle'", TextView.class);
        target.view_answerTimes = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_resultView_answerTimes, "field 'view_answerTimes'", TUGResultView.class);
        target.tv_timeTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_timeTitle, "field 'tv_timeTitle'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_time, "field 'tv_time'", TextView.class);
        target.rl_time = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_rl_time, "field 'rl_time'", RelativeLayout.class);
        target.lottie_win = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_lottieView_win, "field 'lottie_win'", LottieAnimationView.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_rl_content, "field 'rl_content'", RelativeLayout.class);

        View view;
        // A clickable view is found as a plain View first, so the same reference can be cast into
        // the field, remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.gameMatchResult_ll_toMenu, "field 'll_toMenu' and method 'onViewClicked'");
        target.ll_toMenu = Utils.castView(view, R.id.gameMatchResult_ll_toMenu, "field 'll_toMenu'", LinearLayout.class);
        view7f0a01ce = view;
        // The debouncing listener drops a tap that comes right after another, so a quick double
        // tap does not run the listener and the dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.gameMatchResult_ll_replay, "field 'll_replay' and method 'onViewClicked'");
        target.ll_replay = Utils.castView(view, R.id.gameMatchResult_ll_replay, "field 'll_replay'", LinearLayout.class);
        view7f0a01cd = view;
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
        GameBoardMatchResultDialog target = this.target;
        // Nulling target before anything else makes a repeated unbind fail at once instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_subTitle = null;
        target.tv_accuracyTitle = null;
        target.view_accuracy = null;
        target.tv_answerTimesTitle = null;
        target.view_answerTimes = null;
        target.tv_timeTitle = null;
        target.tv_time = null;
        target.rl_time = null;
        target.lottie_win = null;
        target.rl_content = null;
        target.ll_toMenu = null;
        target.ll_replay = null;

        // Removing the listeners means the views no longer hold a path back to the dialog after
        // its view is destroyed.
        view7f0a01ce.setOnClickListener(null);
        view7f0a01ce = null;
        view7f0a01cd.setOnClickListener(null);
        view7f0a01cd = null;
    }
}
