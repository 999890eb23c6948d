/*
 * Binds the navigation drawer's views, from the DrawerLayout root to the profile area, to the
 * fields of MainActivity.DrawerViewHolder. Clicks on the logout and change-user texts go to the
 * holder's onViewClicked. Those two views are kept in private fields so unbind can remove their
 * listeners; unbind clears everything once and throws if called again.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity$DrawerViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on this.
   */
  private MainActivity.DrawerViewHolder target;

  private View tvLogoutView;

  private View tvChangeUserView;

  @UiThread
  public MainActivity$DrawerViewHolder_ViewBinding(
      final MainActivity.DrawerViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step and throws if the id is missing under
    // source or the view has another type, naming the field in the message.
    target.dl_root = Utils.findRequiredViewAsType(source, R.id.main_drawer_dl_root, "field 'dl_root'", DrawerLayout.class);
    target.view_statusBar = Utils.findRequiredView(source, R.id.main_drawer_view_statusBar, "field 'view_statusBar'");
    target.ll_profile = Utils.findRequiredViewAsType(source, R.id.main_drawer_ll_profile, "field 'll_profile'", LinearLayout.class);
    target.rl_picture = Utils.findRequiredViewAsType(source, R.id.main_drawer_rl_profilePicture, "field 'rl_picture'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.main_drawer_tv_profileName, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_drawer_tv_logout, "field 'tv_logout' and method 'onViewClicked'");
    target.tv_logout = Utils.castView(view, R.id.main_drawer_tv_logout, "field 'tv_logout'", TextView.class);
    tvLogoutView = view;
    // Both clickable texts share one handler on the holder, which chooses change-user or logout by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_tv_changeUser, "field 'tv_changeUser' and method 'onViewClicked'");
    target.tv_changeUser = Utils.castView(view, R.id.main_drawer_tv_changeUser, "field 'tv_changeUser'", TextView.class);
    tvChangeUserView = view;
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
    MainActivity.DrawerViewHolder target = this.target;
    // A second call ends here, before the already-nulled listener fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dl_root = null;
    target.view_statusBar = null;
    target.ll_profile = null;
    target.rl_picture = null;
    target.tv_name = null;
    target.tv_logout = null;
    target.tv_changeUser = null;

    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    tvChangeUserView.setOnClickListener(null);
    tvChangeUserView = null;
  }
}
