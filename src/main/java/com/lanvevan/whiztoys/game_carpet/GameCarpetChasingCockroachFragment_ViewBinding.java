/*
 * Binds a GameCarpetChasingCockroachFragment to views found under a source view. The constructor
 * looks up each required view by id and casts it into the matching fragment field. For five
 * clickable views it also installs a DebouncingOnClickListener that forwards to the fragment's
 * onViewClicked. It keeps its own references to those five views so that unbind can later remove
 * their listeners. unbind is meant to run once after construction: it clears every fragment field
 * and listener, and a second call throws.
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

public class GameCarpetChasingCockroachFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private GameCarpetChasingCockroachFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment field holds the same view
   * under its cast type.
   */
  private View gameMenuView;

  private View playView;

  private View gameSpeedView;

  private View clockView;

  private View realityView;

  /**
   * Each lookup throws if an id is missing from source or the view has the wrong type, with the
   * description string in the message, so a broken layout fails here rather than as a later null
   * field.
   */
  @UiThread
  public GameCarpetChasingCockroachFragment_ViewBinding(
      final GameCarpetChasingCockroachFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field, stored for unbind,
    // then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu' and method 'onViewClicked'");
    target.tab_cstLayout_gameMenu = Utils.castView(view, R.id.gameCarpetOtherCockroach_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu'", ConstraintLayout.class);
    gameMenuView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches the
    // fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are bound straight to their type and no reference is kept,
    // since unbind has no listener to remove from them.
    target.tab_tv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_tv_play, "field 'tab_tv_play'", TextView.class);
    target.tab_iv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_iv_play, "field 'tab_iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_cstLayout_play, "field 'tab_cstLayout_play' and method 'onViewClicked'");
    target.tab_cstLayout_play = Utils.castView(view, R.id.gameCarpetOtherCockroach_cstLayout_play, "field 'tab_cstLayout_play'", ConstraintLayout.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A TextView is clickable too, and all five listeners call the same onViewClicked, which must
    // tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_tv_gameSpeed, "field 'tab_tv_gameSpeed' and method 'onViewClicked'");
    target.tab_tv_gameSpeed = Utils.castView(view, R.id.gameCarpetOtherCockroach_tv_gameSpeed, "field 'tab_tv_gameSpeed'", TextView.class);
    gameSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_gameContent = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_ll_gameContent, "field 'll_gameContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_cstLayout_clock, "field 'cstLayout_clock' and method 'onViewClicked'");
    target.cstLayout_clock = Utils.castView(view, R.id.gameCarpetOtherCockroach_cstLayout_clock, "field 'cstLayout_clock'", ConstraintLayout.class);
    clockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_iv_clock, "field 'iv_clock'", ImageView.class);
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_tv_clock, "field 'tv_clock'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.gameCarpetOtherCockroach_tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetOtherCockroach_imBtn_reality, "field 'btn_reality' and method 'onViewClicked'");
    target.btn_reality = Utils.castView(view, R.id.gameCarpetOtherCockroach_imBtn_reality, "field 'btn_reality'", ImageButton.class);
    realityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one, or the fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameCarpetChasingCockroachFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a second unbind still reports
    // the bindings as cleared.
    this.target = null;

    // Nulling the fragment fields lets the views be released while the fragment object itself
    // lives on.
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
    target.btn_reality = null;

    // Removing each listener drops the anonymous listener's reference to the fragment held by the
    // view.
    gameMenuView.setOnClickListener(null);
    gameMenuView = null;
    playView.setOnClickListener(null);
    playView = null;
    gameSpeedView.setOnClickListener(null);
    gameSpeedView = null;
    clockView.setOnClickListener(null);
    clockView = null;
    realityView.setOnClickListener(null);
    realityView = null;
  }
}
