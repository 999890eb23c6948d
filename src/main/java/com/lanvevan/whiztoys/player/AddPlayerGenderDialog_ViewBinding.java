/*
 * Connects AddPlayerGenderDialog's annotated fields and click handler to the views of its inflated
 * layout, and undoes that connection on request. The constructor looks up each required id in the
 * source view and assigns the typed view into the dialog's field. For the three clickable views it
 * also keeps a reference, so unbind can remove their listeners. Every listener forwards to the
 * single onViewClicked method, which tells the views apart by id. unbind may only be called once,
 * and afterwards the dialog's view fields are null.
 */
package com.lanvevan.whiztoys.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class AddPlayerGenderDialog_ViewBinding implements Unbinder {
  private AddPlayerGenderDialog target;

  private View rlFemaleView;

  private View rlMaleView;

  private View tvCancelView;

  @UiThread
  public AddPlayerGenderDialog_ViewBinding(final AddPlayerGenderDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time rather than as a null later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.addPlayerGender_tv_title, "field 'tv_title'", TextView.class);
    target.iv_female = Utils.findRequiredViewAsType(source, R.id.addPlayerGender_iv_female, "field 'iv_female'", ImageView.class);
    target.tv_female = Utils.findRequiredViewAsType(source, R.id.addPlayerGender_tv_female, "field 'tv_female'", TextView.class);
    // A clickable view is looked up once, cast into the dialog's field, and kept in rlFemaleView.
    // This lets unbind detach the listener without reading back the dialog's field.
    view = Utils.findRequiredView(source, R.id.addPlayerGender_rl_female, "field 'rl_female' and method 'onViewClicked'");
    target.rl_female = Utils.castView(view, R.id.addPlayerGender_rl_female, "field 'rl_female'", RelativeLayout.class);
    rlFemaleView = view;
    // DebouncingOnClickListener ignores a click that follows too quickly after the last one, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_male = Utils.findRequiredViewAsType(source, R.id.addPlayerGender_iv_male, "field 'iv_male'", ImageView.class);
    target.tv_male = Utils.findRequiredViewAsType(source, R.id.addPlayerGender_tv_male, "field 'tv_male'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addPlayerGender_rl_male, "field 'rl_male' and method 'onViewClicked'");
    target.rl_male = Utils.castView(view, R.id.addPlayerGender_rl_male, "field 'rl_male'", RelativeLayout.class);
    rlMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPlayerGender_tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.addPlayerGender_tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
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
    AddPlayerGenderDialog target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a second call fails
    // with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_female = null;
    target.tv_female = null;
    target.rl_female = null;
    target.iv_male = null;
    target.tv_male = null;
    target.rl_male = null;
    target.tv_cancel = null;

    // The listeners are removed because each anonymous listener captures target. This stops the
    // views from keeping the dialog reachable after unbind.
    rlFemaleView.setOnClickListener(null);
    rlFemaleView = null;
    rlMaleView.setOnClickListener(null);
    rlMaleView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
