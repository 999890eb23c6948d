/*
 * Wires the two-kind chasing fragment to its layout. The constructor finds eleven views in the
 * source view by id, assigns them to the fragment's fields, and attaches debounced click listeners
 * to five of them, all of which call the fragment's onViewClicked. unbind nulls the same fields,
 * detaches those listeners, and throws if the binding was already cleared. Binding must happen on
 * the UI thread with a layout that has every listed id and matching widget types, or construction
 * throws.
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

public class GameCarpetChasingTwoKindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private GameCarpetChasingTwoKindFragment target;

  /**
   * References to the clickable views, kept apart from the fragment's fields so their listeners
   * can still be detached after those fields are nulled.
   */
  private View viewGameMenu;

  private View viewPlay;

  private View viewGameSpeed;

  private View viewReality;

  private View viewClock;

  @UiThread
  public GameCarpetChasingTwoKindFragment_ViewBinding(final GameCarpetChasingTwoKindFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws when the id is not found under source, with the description text naming the expected
    // field and handler.
    view = Utils.findRequiredView(source, R.id.gcChasingTwo_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu' and method 'onViewClicked'");
    target.tab_cstLayout_gameMenu = Utils.castView(view, R.id.gcChasingTwo_cstLayout_gameMenu, "field 'tab_cstLayout_gameMenu'", ConstraintLayout.class);
    viewGameMenu = view;
    // Debouncing ignores a second tap that lands before the first click has been processed. The
    // listener keeps target reachable from the view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view funnels into this same method, so it must branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    target.tab_tv_play = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_play, "field 'tab_tv_play'", TextView.class);
    target.tab_iv_play = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_iv_play, "field 'tab_iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gcChasingTwo_cstLayout_play, "field 'tab_cstLayout_play' and method 'onViewClicked'");
    target.tab_cstLayout_play = Utils.castView(view, R.id.gcChasingTwo_cstLayout_play, "field 'tab_cstLayout_play'", ConstraintLayout.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gcChasingTwo_tv_gameSpeed, "field 'tab_tv_gameSpeed' and method 'onViewClicked'");
    target.tab_tv_gameSpeed = Utils.castView(view, R.id.gcChasingTwo_tv_gameSpeed, "field 'tab_tv_gameSpeed'", TextView.class);
    viewGameSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are only displayed, so they are looked up and cast without a listener.
    target.ll_gameContent = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_ll_gameContent, "field 'll_gameContent'", LinearLayout.class);
    target.iv_clock = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_iv_clock, "field 'iv_clock'", ImageView.class);
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_clock, "field 'tv_clock'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.gcChasingTwo_tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gcChasingTwo_imBtn_reality, "field 'btn_reality' and method 'onViewClicked'");
    target.btn_reality = Utils.castView(view, R.id.gcChasingTwo_imBtn_reality, "field 'btn_reality'", ImageButton.class);
    viewReality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clock container is bound last, but it is still required and clickable like the other
    // four.
    view = Utils.findRequiredView(source, R.id.gcChasingTwo_cstLayout_clock, "field 'cstLayout_clock' and method 'onViewClicked'");
    target.cstLayout_clock = Utils.castView(view, R.id.gcChasingTwo_cstLayout_clock, "field 'cstLayout_clock'", ConstraintLayout.class);
    viewClock = view;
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
    GameCarpetChasingTwoKindFragment target = this.target;
    // A cleared target means unbind already ran, so calling it again is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views of a layout that is being torn
    // down.
    target.tab_cstLayout_gameMenu = null;
    target.tab_tv_play = null;
    target.tab_iv_play = null;
    target.tab_cstLayout_play = null;
    target.tab_tv_gameSpeed = null;
    target.ll_gameContent = null;
    target.iv_clock = null;
    target.tv_clock = null;
    target.tv_message = null;
    target.btn_reality = null;
    target.cstLayout_clock = null;

    // Removing each listener drops the link from the view to the fragment that the captured target
    // creates.
    viewGameMenu.setOnClickListener(null);
    viewGameMenu = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewGameSpeed.setOnClickListener(null);
    viewGameSpeed = null;
    viewReality.setOnClickListener(null);
    viewReality = null;
    viewClock.setOnClickListener(null);
    viewClock = null;
  }
}
