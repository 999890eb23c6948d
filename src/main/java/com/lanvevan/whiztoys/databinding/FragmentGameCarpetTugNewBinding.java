/*
 * Declares typed handles for the views of the tug-of-war fragment layout, plus the factory methods
 * that inflate or bind that layout. A subclass constructor supplies the views, and this class only
 * stores them in final fields. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_game_carpet_tug_new, and bind casts the base result to this type. The view
 * model sits in a @Bindable protected field that the subclass's setViewModel writes and
 * getViewModel reads.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_carpet.vm.GameCarpetTugNewViewModel;
import com.lanvevan.whiztoys.view.TUGView;

public abstract class FragmentGameCarpetTugNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout gameCarpetTugNewCstLayoutCountDown;

  @NonNull
  public final ConstraintLayout gameCarpetTugNewCstLayoutPlay;

  @NonNull
  public final ConstraintLayout gameCarpetTugNewCstLayoutRoot;

  @NonNull
  public final ConstraintLayout gameCarpetTugNewCstLayoutTabBar;

  @NonNull
  public final ConstraintLayout gameCarpetTugNewCstLayoutToMenu;

  @NonNull
  public final AppCompatImageView gameCarpetTugNewIvClock;

  @NonNull
  public final AppCompatImageView gameCarpetTugNewIvHint;

  @NonNull
  public final AppCompatImageView gameCarpetTugNewIvPlay;

  @NonNull
  public final AppCompatImageView gameCarpetTugNewIvToMenu;

  @NonNull
  public final LottieAnimationView gameCarpetTugNewLottieCountDown;

  @NonNull
  public final AppCompatTextView gameCarpetTugNewTvClock;

  @NonNull
  public final AppCompatTextView gameCarpetTugNewTvHint;

  @NonNull
  public final AppCompatTextView gameCarpetTugNewTvPlay;

  @NonNull
  public final AppCompatTextView gameCarpetTugNewTvToMenu;

  @NonNull
  public final TUGView gameCarpetTugNewViewTug;

  /**
   * Stays null until setViewModel is called; it is protected so the implementing class can assign
   * it.
   */
  @Bindable
  protected GameCarpetTugNewViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The view parameters
   * must arrive in this exact order, because the subclass passes them positionally from its
   * bindings array.
   */
  protected FragmentGameCarpetTugNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout gameCarpetTugNewCstLayoutCountDown,
      ConstraintLayout gameCarpetTugNewCstLayoutPlay, ConstraintLayout gameCarpetTugNewCstLayoutRoot,
      ConstraintLayout gameCarpetTugNewCstLayoutTabBar,
      ConstraintLayout gameCarpetTugNewCstLayoutToMenu, AppCompatImageView gameCarpetTugNewIvClock,
      AppCompatImageView gameCarpetTugNewIvHint, AppCompatImageView gameCarpetTugNewIvPlay,
      AppCompatImageView gameCarpetTugNewIvToMenu, LottieAnimationView gameCarpetTugNewLottieCountDown,
      AppCompatTextView gameCarpetTugNewTvClock, AppCompatTextView gameCarpetTugNewTvHint,
      AppCompatTextView gameCarpetTugNewTvPlay, AppCompatTextView gameCarpetTugNewTvToMenu,
      TUGView gameCarpetTugNewViewTug) {
    // The base class takes the component, root and slot count before the fields below are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.gameCarpetTugNewCstLayoutCountDown = gameCarpetTugNewCstLayoutCountDown;
    this.gameCarpetTugNewCstLayoutPlay = gameCarpetTugNewCstLayoutPlay;
    this.gameCarpetTugNewCstLayoutRoot = gameCarpetTugNewCstLayoutRoot;
    this.gameCarpetTugNewCstLayoutTabBar = gameCarpetTugNewCstLayoutTabBar;
    this.gameCarpetTugNewCstLayoutToMenu = gameCarpetTugNewCstLayoutToMenu;
    this.gameCarpetTugNewIvClock = gameCarpetTugNewIvClock;
    this.gameCarpetTugNewIvHint = gameCarpetTugNewIvHint;
    this.gameCarpetTugNewIvPlay = gameCarpetTugNewIvPlay;
    this.gameCarpetTugNewIvToMenu = gameCarpetTugNewIvToMenu;
    this.gameCarpetTugNewLottieCountDown = gameCarpetTugNewLottieCountDown;
    this.gameCarpetTugNewTvClock = gameCarpetTugNewTvClock;
    this.gameCarpetTugNewTvHint = gameCarpetTugNewTvHint;
    this.gameCarpetTugNewTvPlay = gameCarpetTugNewTvPlay;
    this.gameCarpetTugNewTvToMenu = gameCarpetTugNewTvToMenu;
    this.gameCarpetTugNewViewTug = gameCarpetTugNewViewTug;
  }

  /**
   * The implementation in this document stores the model, sets its view-model dirty bit, notifies
   * property id 1, and requests a rebind.
   */
  public abstract void setViewModel(@Nullable GameCarpetTugNewViewModel viewModel);

  @Nullable
  public GameCarpetTugNewViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the process-wide default component from DataBindingUtil; attachToRoot follows the usual
   * LayoutInflater meaning.
   */
  @NonNull
  public static FragmentGameCarpetTugNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the overload above, but with an explicit component passed straight to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentGameCarpetTugNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGameCarpetTugNewBinding>inflateInternal(inflater, R.layout.fragment_game_carpet_tug_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the root's layout params are not resolved against
   * any container.
   */
  @NonNull
  public static FragmentGameCarpetTugNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGameCarpetTugNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false for the parent and attach arguments.
    return ViewDataBinding.<FragmentGameCarpetTugNewBinding>inflateInternal(inflater, R.layout.fragment_game_carpet_tug_new, null, false, component);
  }

  /**
   * Wraps a view that was already inflated, instead of inflating a new one.
   */
  public static FragmentGameCarpetTugNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGameCarpetTugNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which layout the view is expected to carry, and the result
    // is cast to this type.
    return (FragmentGameCarpetTugNewBinding)bind(component, view, R.layout.fragment_game_carpet_tug_new);
  }
}
