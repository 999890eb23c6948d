/*
 * Declares the typed handle for one mahjong card item layout: a root constraint layout and a
 * FlipView card. It holds two bindable variables, the card being shown and the shared
 * GameCarpetMatchMahjongViewModel. Each variable has an abstract setter that the concrete subclass
 * implements. Instances come from the inflate and bind factories, which all resolve to
 * R.layout.item_game_carpet_match_mahjong.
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
import com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel;

import eu.davidea.flipview.FlipView;

public abstract class ItemGameCarpetMatchMahjongBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemGcMatchMjCstLayoutRoot;

  @NonNull
  public final FlipView itemGcMatchMjFlipCard;

  /**
   * The card this item shows. It is null until setMahjong stores one, and getMahjong returns it
   * unchanged.
   */
  @Bindable
  protected GameCarpetMatchMahjongViewModel.MahjongCard mMahjong;

  /**
   * The view model for the whole game; the subclass listens to its cardFlipped field.
   */
  @Bindable
  protected GameCarpetMatchMahjongViewModel mViewModel;

  /**
   * Stores the two views that the subclass has located. _localFieldCount reserves observable
   * listener slots in the base class.
   */
  protected ItemGameCarpetMatchMahjongBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemGcMatchMjCstLayoutRoot, FlipView itemGcMatchMjFlipCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGcMatchMjCstLayoutRoot = itemGcMatchMjCstLayoutRoot;
    this.itemGcMatchMjFlipCard = itemGcMatchMjFlipCard;
  }

  public abstract void setMahjong(@Nullable GameCarpetMatchMahjongViewModel.MahjongCard mahjong);

  @Nullable
  public GameCarpetMatchMahjongViewModel.MahjongCard getMahjong() {
    return mMahjong;
  }

  public abstract void setViewModel(@Nullable GameCarpetMatchMahjongViewModel viewModel);

  @Nullable
  public GameCarpetMatchMahjongViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the returned view is not
   * yet added to it.
   */
  @NonNull
  public static ItemGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGameCarpetMatchMahjongBinding>inflateInternal(inflater, R.layout.item_game_carpet_match_mahjong, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGameCarpetMatchMahjongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGameCarpetMatchMahjongBinding>inflateInternal(inflater, R.layout.item_game_carpet_match_mahjong, null, false, component);
  }

  /**
   * Wraps an already inflated item view. The two-argument form casts the result, so the view must
   * come from item_game_carpet_match_mahjong.
   */
  public static ItemGameCarpetMatchMahjongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGameCarpetMatchMahjongBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemGameCarpetMatchMahjongBinding)bind(component, view, R.layout.item_game_carpet_match_mahjong);
  }
}
