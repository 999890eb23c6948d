/*
 * Data-binding class for fragment_game_carpet_match_mahjong, holding its four ConstraintLayouts,
 * two image views, the cards RecyclerView and three text views, along with a bindable
 * GameCarpetMatchMahjongViewModel. A generated subclass passes every view to the constructor and
 * implements setViewModel. The static inflate and bind methods create that binding from an
 * inflater or from an already inflated view. Overloads without a component fill in
 * DataBindingUtil's default component and hand off to the deprecated overloads that call
 * ViewDataBinding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel;

public abstract class FragmentGameCarpetMatchMahjongBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout gcMatchMjCstLayoutPlay;

  @NonNull
  public final ConstraintLayout gcMatchMjCstLayoutRoot;

  @NonNull
  public final ConstraintLayout gcMatchMjCstLayoutTabBar;

  @NonNull
  public final ConstraintLayout gcMatchMjCstLayoutToMenu;

  @NonNull
  public final AppCompatImageView gcMatchMjIvPlay;

  @NonNull
  public final AppCompatImageView gcMatchMjIvToMenu;

  /**
   * Only the RecyclerView itself is exposed here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView gcMatchMjRecyclerCards;

  @NonNull
  public final AppCompatTextView gcMatchMjTvClock;

  @NonNull
  public final AppCompatTextView gcMatchMjTvPlay;

  @NonNull
  public final AppCompatTextView gcMatchMjTvToMenu;

  /**
   * Holds the view model given to setViewModel; null until one is set, and returned as is by
   * getViewModel.
   */
  @Bindable
  protected GameCarpetMatchMahjongViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; each view argument
   * is stored in the matching final field.
   */
  protected FragmentGameCarpetMatchMahjongBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout gcMatchMjCstLayoutPlay,
      ConstraintLayout gcMatchMjCstLayoutRoot, ConstraintLayout gcMatchMjCstLayoutTabBar,
      ConstraintLayout gcMatchMjCstLayoutToMenu, AppCompatImageView gcMatchMjIvPlay,
      AppCompatImageView gcMatchMjIvToMenu, RecyclerView gcMatchMjRecyclerCards,
      AppCompatTextView gcMatchMjTvClock, AppCompatTextView gcMatchMjTvPlay,
      AppCompatTextView gcMatchMjTvToMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gcMatchMjCstLayoutPlay = gcMatchMjCstLayoutPlay;
    this.gcMatchMjCstLayoutRoot = gcMatchMjCstLayoutRoot;
    this.gcMatchMjCstLayoutTabBar = gcMatchMjCstLayoutTabBar;
    this.gcMatchMjCstLayoutToMenu = gcMatchMjCstLayoutToMenu;
    this.gcMatchMjIvPlay = gcMatchMjIvPlay;
    this.gcMatchMjIvToMenu = gcMatchMjIvToMenu;
    this.gcMatchMjRecyclerCards = gcMatchMjRecyclerCards;
    this.gcMatchMjTvClock = gcMatchMjTvClock;
    this.gcMatchMjTvPlay = gcMatchMjTvPlay;
    this.gcMatchMjTvToMenu = gcMatchMjTvToMenu;
  }

  public abstract void setViewModel(@Nullable GameCarpetMatchMahjongViewModel viewModel);

  @Nullable
  public GameCarpetMatchMahjongViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; with attachToRoot false the view gets layout parameters from
    // root but is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGameCarpetMatchMahjongBinding>inflateInternal(inflater, R.layout.fragment_game_carpet_match_mahjong, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's XML layout parameters are not applied until the caller
    // adds it somewhere.
    return ViewDataBinding.<FragmentGameCarpetMatchMahjongBinding>inflateInternal(inflater, R.layout.fragment_game_carpet_match_mahjong, null, false, component);
  }

  public static FragmentGameCarpetMatchMahjongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGameCarpetMatchMahjongBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view already inflated from this layout; the cast assumes bind returns this binding
    // type.
    return (FragmentGameCarpetMatchMahjongBinding)bind(component, view, R.layout.fragment_game_carpet_match_mahjong);
  }
}
