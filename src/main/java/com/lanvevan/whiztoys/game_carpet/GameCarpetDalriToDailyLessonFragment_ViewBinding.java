/*
 * Uses ButterKnife to bind a GameCarpetDalriToDailyLessonFragment's views. The game-menu layout
 * and the play text are kept as fields, and both send debounced clicks to the target's
 * onViewClicked. The daily list RecyclerView is only looked up. unbind clears the three fields and
 * both listeners, and throws if it runs a second time.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameCarpetDalriToDailyLessonFragment_ViewBinding implements Unbinder {
  private GameCarpetDalriToDailyLessonFragment target;

  private View tvPlayView;

  private View llGameMenuView;

  @UiThread
  public GameCarpetDalriToDailyLessonFragment_ViewBinding(final GameCarpetDalriToDailyLessonFragment target, View source) {
    this.target = target;

    View view;
    // Any id missing from the inflated layout throws here, naming both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.gameCarpetDalriTo_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameCarpetDalriTo_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    llGameMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reused for the next lookup; llGameMenuView already holds the first view for unbind.
    view = Utils.findRequiredView(source, R.id.gameCarpetDalriTo_tv_play, "field 'tv_play' and method 'onViewClicked'");
    target.tv_play = Utils.castView(view, R.id.gameCarpetDalriTo_tv_play, "field 'tv_play'", TextView.class);
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_dailyList = Utils.findRequiredViewAsType(source, R.id.gameCarpetDalriTo_rv_dailyList, "field 'rv_dailyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetDalriToDailyLessonFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_gameMenu = null;
    target.tv_play = null;
    target.rv_dailyList = null;

    // Cleared through the kept view references, because the target's fields were nulled just
    // above.
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    llGameMenuView.setOnClickListener(null);
    llGameMenuView = null;
  }
}
