/*
 * Declares the typed handle for the search-member screen layout. It exposes the inflated views as
 * final fields and holds the bound SearchMemberViewModel. Callers get an instance from inflate or
 * bind, which all resolve to R.layout.fragment_search_member, and then pass a view model to
 * setViewModel. How that variable reaches the views is left to the concrete subclass. The view
 * fields are assigned once in the constructor and cannot be reassigned.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_menu.vm.SearchMemberViewModel;

public abstract class FragmentSearchMemberBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton searchMemberBtnConfirm;

  @NonNull
  public final ConstraintLayout searchMemberCstLayoutAppbar;

  @NonNull
  public final ConstraintLayout searchMemberCstLayoutRoot;

  @NonNull
  public final AppCompatImageButton searchMemberImBtnAppbarBack;

  @NonNull
  public final LottieAnimationView searchMemberLottieAnim;

  @NonNull
  public final AppCompatTextView searchMemberTvResult;

  @NonNull
  public final AppCompatTextView searchMemberTvTitle;

  /**
   * Holds the current view model. It is null until setViewModel stores one, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected SearchMemberViewModel mViewModel;

  /**
   * Takes each view that the subclass has already located and stores it. _localFieldCount tells
   * the base class how many observable listener slots to reserve.
   */
  protected FragmentSearchMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton searchMemberBtnConfirm, ConstraintLayout searchMemberCstLayoutAppbar,
      ConstraintLayout searchMemberCstLayoutRoot, AppCompatImageButton searchMemberImBtnAppbarBack,
      LottieAnimationView searchMemberLottieAnim, AppCompatTextView searchMemberTvResult,
      AppCompatTextView searchMemberTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchMemberBtnConfirm = searchMemberBtnConfirm;
    this.searchMemberCstLayoutAppbar = searchMemberCstLayoutAppbar;
    this.searchMemberCstLayoutRoot = searchMemberCstLayoutRoot;
    this.searchMemberImBtnAppbarBack = searchMemberImBtnAppbarBack;
    this.searchMemberLottieAnim = searchMemberLottieAnim;
    this.searchMemberTvResult = searchMemberTvResult;
    this.searchMemberTvTitle = searchMemberTvTitle;
  }

  /**
   * The implementation must store the value, mark it dirty and request a rebind so the views pick
   * it up.
   */
  public abstract void setViewModel(@Nullable SearchMemberViewModel viewModel);

  @Nullable
  public SearchMemberViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the process-wide default binding component. With attachToRoot true the layout root is
   * added to root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentSearchMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchMemberBinding>inflateInternal(inflater, R.layout.fragment_search_member, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached and has no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentSearchMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchMemberBinding>inflateInternal(inflater, R.layout.fragment_search_member, null, false, component);
  }

  /**
   * Wraps a view that was already inflated. The two-argument form casts the result, so the view
   * must come from fragment_search_member.
   */
  public static FragmentSearchMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchMemberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchMemberBinding)bind(component, view, R.layout.fragment_search_member);
  }
}
