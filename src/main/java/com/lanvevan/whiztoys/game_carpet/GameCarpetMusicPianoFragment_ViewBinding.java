/*
 * Uses ButterKnife to bind a GameCarpetMusicPianoFragment. The high and normal PianoView fields
 * are looked up by id. The game-menu layout is bound only as a click source, debounced to the
 * target's onViewClicked, and gets no field. unbind nulls the two fields and removes that
 * listener; a second call throws.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.view.PianoView;

public class GameCarpetMusicPianoFragment_ViewBinding implements Unbinder {
  private GameCarpetMusicPianoFragment target;

  private View cstLayoutGameMenuView;

  @UiThread
  public GameCarpetMusicPianoFragment_ViewBinding(final GameCarpetMusicPianoFragment target, View source) {
    this.target = target;

    View view;
    target.pianoView_high = Utils.findRequiredViewAsType(source, R.id.gcMusicPiano_pianoView_high, "field 'pianoView_high'", PianoView.class);
    target.pianoView_normal = Utils.findRequiredViewAsType(source, R.id.gcMusicPiano_pianoView_normal, "field 'pianoView_normal'", PianoView.class);
    // Only a method is bound to this id, so the view is kept in this class alone, just so unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.gcMusicPiano_cstLayout_gameMenu, "method 'onViewClicked'");
    cstLayoutGameMenuView = view;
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
    GameCarpetMusicPianoFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pianoView_high = null;
    target.pianoView_normal = null;

    cstLayoutGameMenuView.setOnClickListener(null);
    cstLayoutGameMenuView = null;
  }
}
