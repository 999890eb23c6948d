/*
 * Binds the add-player dialog's views to the dialog. The constructor stores six text views in the
 * dialog's fields and gives five views debounced click listeners: cancel, confirm, and the name,
 * gender and age rows. Every listener calls the same onViewClicked handler with the clicked view.
 * unbind() clears the fields and the listeners and may run only once after the constructor.
 */
package com.lanvevan.whiztoys.player;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class AddPlayerDialog_ViewBinding implements Unbinder {
  private AddPlayerDialog target;

  /**
   * The three row layouts are kept only so unbind() can remove their listeners. The dialog has no
   * fields for them.
   */
  private View rlNameView;

  private View rlGenderView;

  private View rlAgeView;

  private View tvCancelView;

  private View tvConfirmView;

  @UiThread
  public AddPlayerDialog_ViewBinding(final AddPlayerDialog target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.addPlayerDialog_tv_name, "field 'tv_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.addPlayerDialog_tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.addPlayerDialog_tv_age, "field 'tv_age'", TextView.class);
    target.tv_response = Utils.findRequiredViewAsType(source, R.id.addPlayerDialog_tv_response, "field 'tv_response'", TextView.class);
    // One lookup serves both the field and the listener. castView then throws, naming tv_cancel,
    // if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.addPlayerDialog_tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.addPlayerDialog_tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // Debouncing drops a second tap that comes before the main thread runs again, so a double tap
    // on cancel or confirm reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPlayerDialog_tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.addPlayerDialog_tv_confirm, "field 'tv_confirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rows have no dialog field, and tapping the name, gender or age row reaches the same
    // onViewClicked, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.addPlayerDialog_rl_name, "method 'onViewClicked'");
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPlayerDialog_rl_gender, "method 'onViewClicked'");
    rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPlayerDialog_rl_age, "method 'onViewClicked'");
    rlAgeView = view;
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
    AddPlayerDialog target = this.target;
    // A second call throws here, so unbind() must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_gender = null;
    target.tv_age = null;
    target.tv_response = null;
    target.tv_cancel = null;
    target.tv_confirm = null;

    // The order of removal does not matter. Each listener holds the dialog, so all five are
    // removed.
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlGenderView.setOnClickListener(null);
    rlGenderView = null;
    rlAgeView.setOnClickListener(null);
    rlAgeView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
