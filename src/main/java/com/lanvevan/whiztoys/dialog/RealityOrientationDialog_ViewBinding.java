/*
 * Looks up each annotated view of RealityOrientationDialog by id in the given root, casts it where
 * a type is declared, and assigns it to the dialog's field; unbind later sets those fields back to
 * null. Utils throws an IllegalStateException when a required id is missing or has the wrong type,
 * so the dialog's layout must contain every id used here.
 */
package com.lanvevan.whiztoys.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class RealityOrientationDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RealityOrientationDialog target;

  @UiThread
  public RealityOrientationDialog_ViewBinding(RealityOrientationDialog target, View source) {
    this.target = target;

    target.tv_holiday = Utils.findRequiredViewAsType(source, R.id.realityDialog_tv_holiday, "field 'tv_holiday'", TextView.class);
    target.cl_holiday = Utils.findRequiredViewAsType(source, R.id.realityDialog_cl_holiday, "field 'cl_holiday'", ConstraintLayout.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.realityDialog_tv_day, "field 'tv_day'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.realityDialog_tv_year, "field 'tv_year'", TextView.class);
    target.tv_weekDay = Utils.findRequiredViewAsType(source, R.id.realityDialog_tv_weekDay, "field 'tv_weekDay'", TextView.class);
    target.cl_date = Utils.findRequiredViewAsType(source, R.id.realityDialog_cl_date, "field 'cl_date'", ConstraintLayout.class);
    target.iv_weather = Utils.findRequiredViewAsType(source, R.id.realityDialog_iv_weather, "field 'iv_weather'", ImageView.class);
    target.tv_weather = Utils.findRequiredViewAsType(source, R.id.realityDialog_tv_weather, "field 'tv_weather'", TextView.class);
    target.cl_weather = Utils.findRequiredViewAsType(source, R.id.realityDialog_cl_weather, "field 'cl_weather'", ConstraintLayout.class);
    target.iv_season = Utils.findRequiredViewAsType(source, R.id.realityDialog_iv_season, "field 'iv_season'", ImageView.class);
    target.tv_season = Utils.findRequiredViewAsType(source, R.id.realityDialog_tv_season, "field 'tv_season'", TextView.class);
    target.cl_season = Utils.findRequiredViewAsType(source, R.id.realityDialog_cl_season, "field 'cl_season'", ConstraintLayout.class);
    // The two pillars are stored as plain View objects, so no cast is done for them.
    target.view_leftPillar = Utils.findRequiredView(source, R.id.realityDialog_view_leftPillar, "field 'view_leftPillar'");
    target.view_rightPillar = Utils.findRequiredView(source, R.id.realityDialog_view_rightPillar, "field 'view_rightPillar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RealityOrientationDialog target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the dialog.
    this.target = null;

    target.tv_holiday = null;
    target.cl_holiday = null;
    target.tv_day = null;
    target.tv_year = null;
    target.tv_weekDay = null;
    target.cl_date = null;
    target.iv_weather = null;
    target.tv_weather = null;
    target.cl_weather = null;
    target.iv_season = null;
    target.tv_season = null;
    target.cl_season = null;
    target.view_leftPillar = null;
    target.view_rightPillar = null;
  }
}
