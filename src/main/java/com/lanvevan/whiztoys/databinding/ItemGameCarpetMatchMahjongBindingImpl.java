/*
 * Pushes one MahjongCard and the game view model onto a FlipView item. mDirtyFlags keeps one bit
 * for the view model's cardFlipped observable, one for each of the two variables, and one for a
 * full invalidate. The setters and onFieldChange set bits and request a rebind, and
 * executeBindings consumes them. A card change updates clickability, visibility, flip state and
 * rear layout. Any change re-attaches the flip listener with both the observable and the current
 * card.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemGameCarpetMatchMahjongBindingImpl extends ItemGameCarpetMatchMahjongBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * This is null because every bound view is found through its binding tag, and none is looked up
   * by id alone.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  public ItemGameCarpetMatchMahjongBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses two slots: slot 0 holds the root layout and slot 1 holds the FlipView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemGameCarpetMatchMahjongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Reserves one local field slot, for the cardFlipped observable, which onFieldChange handles
    // as id 0.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (eu.davidea.flipview.FlipView) bindings[1]
        );
    this.itemGcMatchMjCstLayoutRoot.setTag(null);
    this.itemGcMatchMjFlipCard.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the invalidate bit, and it is part of masks 0xa, 0xd and 0xf, so a full pass
        // rebinds the card and the listener.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 2 is the card and id 1 is the view model. Any other id returns false.
    if (2 == variableId) {
      setMahjong((com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard) variable);
    }
    else if (1 == variableId) {
      setViewModel((com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMahjong(@Nullable com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard Mahjong) {
    this.mMahjong = Mahjong;
    synchronized(this) {
      // 0x2 marks the card and passes masks 0xa and 0xf. Setting a new card therefore refreshes
      // the four card-driven view properties and re-attaches the flip listener.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  public void setViewModel(@Nullable com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelCardFlipped((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<com.lanvevan.whiztoys.extension.FlipListenerDataBase>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelCardFlipped(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<com.lanvevan.whiztoys.extension.FlipListenerDataBase> ViewModelCardFlipped, int fieldId) {
    // Only a whole-object change, reported as fieldId 0, marks cardFlipped dirty.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewVISIBLEViewINVISIBLEViewMahjongImgGetInt0ViewVISIBLEViewINVISIBLE = 0;
    boolean mahjongShowRear = false;
    boolean mahjongEnable = false;
    int mahjongImg = 0;
    com.lanvevan.framework.mvvm.binding.rx.RxObservableField<com.lanvevan.whiztoys.extension.FlipListenerDataBase> viewModelCardFlipped = null;
    android.view.View mahjongView = null;
    com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard mahjong = mMahjong;
    com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0xfL) != 0) {


      // 0xa is the card bit 0x2 plus the invalidate bit 0x8. A null card leaves the defaults, so
      // the FlipView gets clickable false, INVISIBLE, showRear false and a null rear view.
      if ((dirtyFlags & 0xaL) != 0) {

        if (mahjong != null) {
          // read mahjong.showRear
          mahjongShowRear = mahjong.getShowRear();
          // read mahjong.enable
          mahjongEnable = mahjong.getEnable();
          // read mahjong.img
          mahjongImg = mahjong.getImg();
          // read mahjong.view
          mahjongView = mahjong.getView();
        }


        // read mahjong.img != 0
        boolean mahjongImgInt0 = mahjongImg != 0;
        if((dirtyFlags & 0xaL) != 0) {
          if(mahjongImgInt0) {
              dirtyFlags |= 0x20L;
          }
          else {
              dirtyFlags |= 0x10L;
          }
        }
        // read mahjong.img != 0 ? View.VISIBLE : View.INVISIBLE
        viewVISIBLEViewINVISIBLEViewMahjongImgGetInt0ViewVISIBLEViewINVISIBLE = ((mahjongImgInt0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
      }

      // Unlike the card reads, this runs whenever any of the four low bits is set. Slot 0 is
      // therefore re-registered even on a pass caused only by a new card.
      if (viewModel != null) {
        // read viewModel.cardFlipped
        viewModelCardFlipped = viewModel.getCardFlipped();
      }
      updateRegistration(0, viewModelCardFlipped);


      // 0xd combines the flip bit, the view-model bit and the invalidate bit. The value is read
      // and thrown away, because only the observable is passed on.
      if ((dirtyFlags & 0xdL) != 0) {
        if (viewModelCardFlipped != null) {
          // read viewModel.cardFlipped.get()
          viewModelCardFlipped.get();
        }
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {

      // Applied only when the card changed or on a full invalidate, using the values taken from
      // the card above.
      this.itemGcMatchMjFlipCard.setClickable(mahjongEnable);
      this.itemGcMatchMjFlipCard.setVisibility(viewVISIBLEViewINVISIBLEViewMahjongImgGetInt0ViewVISIBLEViewINVISIBLE);
      com.lanvevan.whiztoys.extension.FlipViewExtensionKt.rxFlip(this.itemGcMatchMjFlipCard, mahjongShowRear);
      com.lanvevan.whiztoys.extension.FlipViewExtensionKt.rxRearLayout(this.itemGcMatchMjFlipCard, mahjongView);
    }
    if ((dirtyFlags & 0xfL) != 0) {

      // Runs whenever any of the four low bits is set, so after setMahjong the listener receives
      // the new card together with the current observable.
      com.lanvevan.whiztoys.extension.FlipViewExtensionKt.rxFlipListener(this.itemGcMatchMjFlipCard, viewModelCardFlipped, mahjong);
    }
  }
  /**
   * All bits start set, and the constructor's invalidateAll then narrows the value to 0x8.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.cardFlipped
      flag 1 (0x2L): mahjong
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
      flag 4 (0x10L): mahjong.img != 0 ? View.VISIBLE : View.INVISIBLE
      flag 5 (0x20L): mahjong.img != 0 ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
