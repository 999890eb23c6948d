/*
 * Connects the chasing-robot fragment to its layout. The constructor looks up eleven views in the
 * given source view, stores them in the fragment's fields and routes clicks on five of them to the
 * fragment's single onViewClicked handler. unbind reverses this by nulling those fields and
 * detaching the click listeners, and it may be called only once per binding. The constructor must
 * run on the UI thread after a layout containing every listed id has been inflated, because any
 * missing id or wrong widget type stops binding with an exception.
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

public class GameCarpetChasingRobotFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private GameCarpetChasingRobotFragment target;

  /**
   * The five clickable views are kept here as well as in the fragment, so unbind can still remove
   * their listeners after it has cleared the fragment's fields.
   */
  private View viewGameMenu;

  private View viewPlay;

  private View viewGameSpeed;

  private View viewClock;

  private View viewReality;

  @UiThread
  public GameCarpetChasingRobotFragment_ViewBinding(final GameCarpetChasingRobotFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.gameCarpetRobot_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu' and method 'onViewClicked'");
    // castView checks that the found view is a ConstraintLayout before assigning it, so a layout
    // that uses another widget type fails here rather than at first use.
    target.tab_cstLayout_gameMenu = Utils.castView(view, R.id.gameCarpetRobot_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu'", ConstraintLayout.class);
    viewGameMenu = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once. Each anonymous listener captures
    // target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share one handler, so the fragment must tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    // Display-only views are fetched and type-checked in one call and get no listener.
    target.tab_tv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetRobot_tv_play, "field 'tab_tv_play'", TextView.class);
    target.tab_iv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetRobot_iv_play, "field 'tab_iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetRobot_cstLayout_play, "field 'tab_cstLayout_play' and method 'onViewClicked'");
    target.tab_cstLayout_play = Utils.castView(view, R.id.gameCarpetRobot_cstLayout_play, "field 'tab_cstLayout_play'", ConstraintLayout.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameCarpetRobot_tv_gameSpeed, "field 'tab_tv_gameSpeed' and method 'onViewClicked'");
    target.tab_tv_gameSpeed = Utils.castView(view, R.id.gameCarpetRobot_tv_gameSpeed, "field 'tab_tv_gameSpeed'", TextView.class);
    viewGameSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_gameContent = Utils.findRequiredViewAsType(source, R.id.gameCarpetRobot_ll_gameContent, "field 'll_gameContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetRobot_cstLayout_clock, "field 'cstLayout_clock' and method 'onViewClicked'");
    target.cstLayout_clock = Utils.castView(view, R.id.gameCarpetRobot_cstLayout_clock, "field 'cstLayout_clock'", ConstraintLayout.class);
    viewClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetRobot_iv_clock, "field 'iv_clock'", ImageView.class);
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetRobot_tv_clock, "field 'tv_clock'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.gameCarpetRobot_tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetRobot_imBtn_reality, "field 'btn_reality' and method 'onViewClicked'");
    target.btn_reality = Utils.castView(view, R.id.gameCarpetRobot_imBtn_reality, "field 'btn_reality'", ImageButton.class);
    viewReality = view;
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
    GameCarpetChasingRobotFragment target = this.target;
    // A second unbind on the same binding fails here instead of reaching the view fields that the
    // first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the old view tree be collected while the fragment
    // itself is still alive.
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

    // Setting each listener to null breaks the reference from the view back to the fragment, which
    // the anonymous listener holds.
    viewGameMenu.setOnClickListener(null);
    viewGameMenu = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewGameSpeed.setOnClickListener(null);
    viewGameSpeed = null;
    viewClock.setOnClickListener(null);
    viewClock = null;
    viewReality.setOnClickListener(null);
    viewReality = null;
  }
}
