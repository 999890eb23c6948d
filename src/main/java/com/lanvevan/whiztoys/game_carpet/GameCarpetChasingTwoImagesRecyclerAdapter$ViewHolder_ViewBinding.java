/*
 * Fills the two ImageView fields of a recycler item holder from its item view and clears them
 * again on unbind. A missing id or a wrong view type throws during construction, and a second
 * unbind throws.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameCarpetChasingTwoImagesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameCarpetChasingTwoImagesRecyclerAdapter.ViewHolder target;

  @UiThread
  public GameCarpetChasingTwoImagesRecyclerAdapter$ViewHolder_ViewBinding(
      GameCarpetChasingTwoImagesRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.gcChasingTwoImages_iv_image, "field 'iv_image'", ImageView.class);
    target.iv_imageChecked = Utils.findRequiredViewAsType(source, R.id.gcChasingTwoImages_iv_imageChecked, "field 'iv_imageChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetChasingTwoImagesRecyclerAdapter.ViewHolder target = this.target;
    // A null target marks a cleared binding, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.iv_imageChecked = null;
  }
}
