/*
 * Wires a GameMenuDetailCarpetFragment to its layout. The constructor looks up each required child
 * of the source view by id, casts it to the expected widget type and stores it in the fragment's
 * fields. It also hooks four of those views to the fragment's onViewClicked, and keeps them in
 * this object's own fields so unbind can detach their listeners. Construction must run on the UI
 * thread once the layout exists, and unbind may be called only once; it clears the fragment's
 * fields so the views can be released.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.library.whizcarpet.view.WhizCarpetView;
import com.lanvevan.whiztoys.R;

public class GameMenuDetailCarpetFragment_ViewBinding implements Unbinder {
  private GameMenuDetailCarpetFragment target;

  /**
   * Holds the leave-menu layout so unbind can remove its click listener; the other three view
   * fields do the same for the go-game button, the volume layout and the program image.
   */
  private View view7f090064;

  private View view7f090066;

  private View view7f090067;

  private View view7f090065;

  @UiThread
  public GameMenuDetailCarpetFragment_ViewBinding(final GameMenuDetailCarpetFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws an exception naming the field in the quoted description
    // if the id is absent or the view has another type, so a layout mismatch surfaces at bind time
    // rather than as a later null.
    target.lv_games = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_lv_games, "field 'lv_games'", ListView.class);
    target.tv_carpetLayout = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_tv_carpetLayout, "field 'tv_carpetLayout'", TextView.class);
    target.carpet_layout = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_carpet_layout, "field 'carpet_layout'", WhizCarpetView.class);
    // Each clickable view is found once as a plain View, cast for the field, and reused for the
    // listener, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.gameMenuDetailCarpet_ll_leaveGameMenu, "field 'll_leaveMenu' and method 'onViewClicked'");
    target.ll_leaveMenu = Utils.castView(view, R.id.gameMenuDetailCarpet_ll_leaveGameMenu, "field 'll_leaveMenu'", LinearLayout.class);
    view7f090064 = view;
    // DebouncingOnClickListener drops rapid repeat taps; all four listeners call the same
    // onViewClicked, which must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_leaveMenu = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_iv_leaveGameMenu, "field 'iv_leaveMenu'", ImageView.class);
    target.tv_leaveMenu = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_tv_leaveGameMenu, "field 'tv_leaveMenu'", TextView.class);
    target.iv_desc = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_iv_desc, "field 'iv_desc'", ImageView.class);
    target.tv_descTitle = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_tv_descTitle, "field 'tv_descTitle'", TextView.class);
    target.tv_descContent = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_tv_descContent, "field 'tv_descContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameMenuDetailCarpet_btn_goGame, "field 'btn_goGame' and method 'onViewClicked'");
    target.btn_goGame = Utils.castView(view, R.id.gameMenuDetailCarpet_btn_goGame, "field 'btn_goGame'", Button.class);
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameMenuDetailCarpet_ll_volume, "field 'll_volume' and method 'onViewClicked'");
    target.ll_volume = Utils.castView(view, R.id.gameMenuDetailCarpet_ll_volume, "field 'll_volume'", LinearLayout.class);
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_volume = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_iv_volume, "field 'iv_volume'", ImageView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailCarpet_tv_volume, "field 'tv_volume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameMenuDetailCarpet_iv_program, "field 'iv_program' and method 'onViewClicked'");
    target.iv_program = Utils.castView(view, R.id.gameMenuDetailCarpet_iv_program, "field 'iv_program'", ImageView.class);
    view7f090065 = view;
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
    GameMenuDetailCarpetFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, since target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_games = null;
    target.tv_carpetLayout = null;
    target.carpet_layout = null;
    target.ll_leaveMenu = null;
    target.iv_leaveMenu = null;
    target.tv_leaveMenu = null;
    target.iv_desc = null;
    target.tv_descTitle = null;
    target.tv_descContent = null;
    target.btn_goGame = null;
    target.ll_volume = null;
    target.iv_volume = null;
    target.tv_volume = null;
    target.iv_program = null;

    // Listeners are removed because each anonymous listener captures the fragment as target;
    // without this the views would keep the fragment reachable after unbind.
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
  }
}
