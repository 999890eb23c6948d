/*
 * Connects the dialog's view fields and button clicks to its inflated layout. ButterKnife.bind
 * finds this class by its name and calls the constructor. The constructor looks up each id, checks
 * the view's type and assigns the field. It then gives both buttons a debouncing click listener
 * that forwards to onViewClicked. unbind undoes all of this and works only once per instance.
 */
package com.lanvevan.whiztoys.game_carpet.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameCarpetTugResultDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private GameCarpetTugResultDialog target;

  /**
   * Kept only so that unbind can detach the to-menu button's listener.
   */
  private View view7f0a00ee;

  /**
   * Kept only so that unbind can detach the replay button's listener.
   */
  private View view7f0a00ec;

  @UiThread
  public GameCarpetTugResultDialog_ViewBinding(GameCarpetTugResultDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, when the id is missing from the
    // layout or the view has another type. A layout change therefore fails at bind time rather
    // than as a later null.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_subTitle, "field 'tv_subTitle'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_timeTitle = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_timeTitle, "field 'tv_timeTitle'", TextView.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_ll_time, "field 'll_time'", LinearLayout.class);
    target.tv_forwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTugResult_tv_forwardTime, "field 'tv_forwardTime'", AppCompatTextView.class);
    target.tv_turnAroundTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTugResult_tv_turnAroundTime, "field 'tv_turnAroundTime'", AppCompatTextView.class);
    target.tv_backwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTugResult_tv_backwardTime, "field 'tv_backwardTime'", AppCompatTextView.class);
    target.tv_sitTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTugResult_tv_sitTime, "field 'tv_sitTime'", AppCompatTextView.class);
    target.tv_weightTitle = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_weightTitle, "field 'tv_weightTitle'", TextView.class);
    target.tv_weightLeft = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_weightLeft, "field 'tv_weightLeft'", TextView.class);
    target.tv_weightRight = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_weightRight, "field 'tv_weightRight'", TextView.class);
    target.tv_stepFrequency = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_stepFrequency, "field 'tv_stepFrequency'", TextView.class);
    target.tv_stepSpeed = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_stepSpeed, "field 'tv_stepSpeed'", TextView.class);
    target.tv_totalStep = Utils.findRequiredViewAsType(source, R.id.gamCarpetTugResult_tv_totalStep, "field 'tv_totalStep'", TextView.class);
    // Each button is looked up once and reused for its field, its listener and its saved
    // reference.
    view = Utils.findRequiredView(source, R.id.gamCarpetTugResult_ll_toMenu, "field 'll_toMenu' and method 'onViewClicked'");
    target.ll_toMenu = Utils.castView(view, R.id.gamCarpetTugResult_ll_toMenu, "field 'll_toMenu'", LinearLayout.class);
    view7f0a00ee = view;
    // Clicks on any debounced view are ignored until the main thread has run once after the first
    // click. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gamCarpetTugResult_ll_replay, "field 'll_replay' and method 'onViewClicked'");
    target.ll_replay = Utils.castView(view, R.id.gamCarpetTugResult_ll_replay, "field 'll_replay'", LinearLayout.class);
    view7f0a00ec = view;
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
    GameCarpetTugResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so this binder cannot be unbound again even if a later step fails.
    this.target = null;

    target.tv_title = null;
    target.tv_subTitle = null;
    target.rl_content = null;
    target.tv_timeTitle = null;
    target.ll_time = null;
    target.tv_forwardTime = null;
    target.tv_turnAroundTime = null;
    target.tv_backwardTime = null;
    target.tv_sitTime = null;
    target.tv_weightTitle = null;
    target.tv_weightLeft = null;
    target.tv_weightRight = null;
    target.tv_stepFrequency = null;
    target.tv_stepSpeed = null;
    target.tv_totalStep = null;
    target.ll_toMenu = null;
    target.ll_replay = null;

    // Removing the listeners stops the views from holding this dialog through the anonymous
    // listeners.
    view7f0a00ee.setOnClickListener(null);
    view7f0a00ee = null;
    view7f0a00ec.setOnClickListener(null);
    view7f0a00ec = null;
  }
}
