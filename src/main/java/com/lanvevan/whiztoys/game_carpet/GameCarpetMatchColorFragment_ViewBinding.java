/*
 * Connects the views of an inflated layout to the fields of a GameCarpetMatchColorFragment, and
 * routes clicks on four of those views to its onViewClicked. The constructor looks up each view by
 * id, casts it to the field's type and assigns it, attaching a click listener where needed.
 * unbind() reverses this: it nulls every field and detaches the four listeners, and it may be
 * called only once. The binding must be built after the layout is inflated and unbound before the
 * fragment drops its view, so the fragment never holds views it no longer shows.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

import eu.davidea.flipview.FlipView;

public class GameCarpetMatchColorFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null while bound; unbind() sets it to null, and that is how a second unbind() call
   * is detected.
   */
  private GameCarpetMatchColorFragment target;

  /**
   * These four views are kept only so that unbind() can detach the click listeners set in the
   * constructor.
   */
  private View viewGameMenu;

  private View viewPlay;

  private View viewReality;

  private View viewHint;

  /**
   * source must be the root of the inflated layout. Every lookup below is required, so a missing
   * id or a view of the wrong class throws at once and names the field in the message.
   */
  @UiThread
  public GameCarpetMatchColorFragment_ViewBinding(final GameCarpetMatchColorFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only to build the exception message when the id is not found
    // under source.
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchColor_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameCarpetMatchColor_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    viewGameMenu = view;
    // ButterKnife's debouncing listener drops further clicks until its reset runs on the main
    // thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // This does the lookup and the cast in one call, for fields that need no listener.
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_tv_play, "field 'tv_play'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_iv_play, "field 'iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchColor_ll_play, "field 'll_play' and method 'onViewClicked'");
    target.ll_play = Utils.castView(view, R.id.gameCarpetMatchColor_ll_play, "field 'll_play'", LinearLayout.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_tabBar = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_rl_tabBar, "field 'rl_tabBar'", RelativeLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchColor_imBtn_reality, "field 'imBtn_reality' and method 'onViewClicked'");
    target.imBtn_reality = Utils.castView(view, R.id.gameCarpetMatchColor_imBtn_reality, "field 'imBtn_reality'", ImageButton.class);
    viewReality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The eight FlipView ids and rl_center together cover the nine suffixes 00 to 22, with 11
    // taken by rl_center rather than a FlipView.
    target.fv_00 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_00, "field 'fv_00'", FlipView.class);
    target.fv_01 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_01, "field 'fv_01'", FlipView.class);
    target.fv_02 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_02, "field 'fv_02'", FlipView.class);
    target.fv_10 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_10, "field 'fv_10'", FlipView.class);
    target.rl_center = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_rl_center, "field 'rl_center'", RelativeLayout.class);
    target.fv_12 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_12, "field 'fv_12'", FlipView.class);
    target.fv_20 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_20, "field 'fv_20'", FlipView.class);
    target.fv_21 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_21, "field 'fv_21'", FlipView.class);
    target.fv_22 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_fv_22, "field 'fv_22'", FlipView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchColor_ll_hint, "field 'll_hint' and method 'onViewClicked'");
    target.ll_hint = Utils.castView(view, R.id.gameCarpetMatchColor_ll_hint, "field 'll_hint'", LinearLayout.class);
    viewHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_tv_clock, "field 'tv_clock'", TextView.class);
    target.tv_clock_title = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchColor_tv_clock_title, "field 'tv_clock_title'", TextView.class);
  }

  /**
   * Calling this a second time throws IllegalStateException, because target was already set to
   * null on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameCarpetMatchColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partly finished unbind counts as done.
    this.target = null;

    // Nulling the fields keeps the fragment from holding the old view tree after its view is
    // destroyed.
    target.ll_gameMenu = null;
    target.tv_play = null;
    target.iv_play = null;
    target.ll_play = null;
    target.rl_tabBar = null;
    target.tv_message = null;
    target.imBtn_reality = null;
    target.fv_00 = null;
    target.fv_01 = null;
    target.fv_02 = null;
    target.fv_10 = null;
    target.rl_center = null;
    target.fv_12 = null;
    target.fv_20 = null;
    target.fv_21 = null;
    target.fv_22 = null;
    target.ll_hint = null;
    target.tv_clock = null;
    target.tv_clock_title = null;

    // Each anonymous listener captures target, so removing it drops the link from the views back
    // to the fragment.
    viewGameMenu.setOnClickListener(null);
    viewGameMenu = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewReality.setOnClickListener(null);
    viewReality = null;
    viewHint.setOnClickListener(null);
    viewHint = null;
  }
}
