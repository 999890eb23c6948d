/*
 * Binds the device row holder to its layout: the constructor looks up the root layout, the address
 * and version text views, and the selection image by id, and stores them in the holder. unbind may
 * run once; a second call throws, and otherwise it sets all four fields to null.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameMenuDevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameMenuDevicesAdapter.ViewHolder target;

  @UiThread
  public GameMenuDevicesAdapter$ViewHolder_ViewBinding(GameMenuDevicesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws with the quoted field name, so a layout
    // mismatch fails when the first row is inflated.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.itemGameMenuDevices_rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_deviceId = Utils.findRequiredViewAsType(source, R.id.itemGameMenuDevices_tv_deviceId, "field 'tv_deviceId'", TextView.class);
    target.tv_deviceVersion = Utils.findRequiredViewAsType(source, R.id.itemGameMenuDevices_tv_deviceVersion, "field 'tv_deviceVersion'", TextView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.itemGameMenuDevices_iv_selected, "field 'iv_selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMenuDevicesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.tv_deviceId = null;
    target.tv_deviceVersion = null;
    target.iv_selected = null;
  }
}
