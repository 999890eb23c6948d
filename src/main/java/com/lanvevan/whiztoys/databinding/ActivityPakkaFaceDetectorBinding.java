/*
 * Data-binding class for the activity_pakka_face_detector layout: it holds the root
 * ConstraintLayout and a bindable view model. Its static inflate and bind methods turn that
 * layout, or an already inflated view, into a binding. Overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones, which do the work through
 * ViewDataBinding.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_menu.vm.PakkaFaceDetectorViewModel;

public abstract class ActivityPakkaFaceDetectorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout pakkaFaceDetectorCstLayoutRoot;

  /**
   * Written by the subclass in setViewModel and returned unchanged by getViewModel; null until a
   * view model is set.
   */
  @Bindable
  protected PakkaFaceDetectorViewModel mViewModel;

  protected ActivityPakkaFaceDetectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout pakkaFaceDetectorCstLayoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pakkaFaceDetectorCstLayoutRoot = pakkaFaceDetectorCstLayoutRoot;
  }

  public abstract void setViewModel(@Nullable PakkaFaceDetectorViewModel viewModel);

  @Nullable
  public PakkaFaceDetectorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPakkaFaceDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated root is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPakkaFaceDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPakkaFaceDetectorBinding>inflateInternal(inflater, R.layout.activity_pakka_face_detector, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPakkaFaceDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPakkaFaceDetectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() into a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityPakkaFaceDetectorBinding>inflateInternal(inflater, R.layout.activity_pakka_face_detector, null, false, component);
  }

  public static ActivityPakkaFaceDetectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPakkaFaceDetectorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view that was already inflated from this layout; the cast assumes the returned
    // binding is of this type.
    return (ActivityPakkaFaceDetectorBinding)bind(component, view, R.layout.activity_pakka_face_detector);
  }
}
