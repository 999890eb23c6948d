/*
 * Data-binding class for the fragment_detector layout that exposes its three ConstraintLayouts,
 * the back image button and four text views as final fields, plus a bindable DetectorViewModel.
 * The constructor receives every view from the generated subclass, which resolves them from the
 * layout. The static inflate and bind methods build the binding from a LayoutInflater or from an
 * inflated view, filling in DataBindingUtil's default component when none is given.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_menu.vm.DetectorViewModel;

public abstract class FragmentDetectorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout detectorCstLayoutPermission;

  @NonNull
  public final ConstraintLayout detectorCstLayoutRoot;

  @NonNull
  public final ConstraintLayout detectorCstLayoutScanner;

  @NonNull
  public final AppCompatImageButton detectorImBtnAppbarBack;

  @NonNull
  public final AppCompatTextView detectorTvActionResult;

  @NonNull
  public final AppCompatTextView detectorTvPermission;

  @NonNull
  public final AppCompatTextView detectorTvRemind;

  @NonNull
  public final AppCompatTextView detectorTvTitle;

  /**
   * Set through setViewModel, which the subclass implements so that it also marks the bindings
   * dirty; read back by getViewModel and null until then.
   */
  @Bindable
  protected DetectorViewModel mViewModel;

  /**
   * Stores each view in its final field; _localFieldCount tells ViewDataBinding how many
   * observable fields it must track.
   */
  protected FragmentDetectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout detectorCstLayoutPermission, ConstraintLayout detectorCstLayoutRoot,
      ConstraintLayout detectorCstLayoutScanner, AppCompatImageButton detectorImBtnAppbarBack,
      AppCompatTextView detectorTvActionResult, AppCompatTextView detectorTvPermission,
      AppCompatTextView detectorTvRemind, AppCompatTextView detectorTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detectorCstLayoutPermission = detectorCstLayoutPermission;
    this.detectorCstLayoutRoot = detectorCstLayoutRoot;
    this.detectorCstLayoutScanner = detectorCstLayoutScanner;
    this.detectorImBtnAppbarBack = detectorImBtnAppbarBack;
    this.detectorTvActionResult = detectorTvActionResult;
    this.detectorTvPermission = detectorTvPermission;
    this.detectorTvRemind = detectorTvRemind;
    this.detectorTvTitle = detectorTvTitle;
  }

  public abstract void setViewModel(@Nullable DetectorViewModel viewModel);

  @Nullable
  public DetectorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_detector under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<FragmentDetectorBinding>inflateInternal(inflater, R.layout.fragment_detector, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so no parent layout parameters are applied and the
    // caller adds the root itself.
    return ViewDataBinding.<FragmentDetectorBinding>inflateInternal(inflater, R.layout.fragment_detector, null, false, component);
  }

  public static FragmentDetectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDetectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from fragment_detector; the cast relies on the view having
    // come from this layout.
    return (FragmentDetectorBinding)bind(component, view, R.layout.fragment_detector);
  }
}
