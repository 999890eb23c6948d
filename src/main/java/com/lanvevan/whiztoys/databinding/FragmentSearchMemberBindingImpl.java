/*
 * Pushes the search-member view model's observable fields onto the screen's views. Each of the
 * five observed fields has its own bit in mDirtyFlags, and there are further bits for the view
 * model itself and for a full invalidate. setViewModel, onFieldChange and invalidateAll set bits
 * and request a rebind. executeBindings later takes and clears the bits under the lock and
 * refreshes only the views whose inputs changed. While reading the fields it re-registers
 * listeners on the current observables, so later changes come back through onFieldChange.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvevan.whiztoys.R;

public class FragmentSearchMemberBindingImpl extends FragmentSearchMemberBinding {

  /**
   * There are no included layouts, so mapBindings has no nested bindings to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists views that have an id but no binding tag, each paired with the slot in the bindings
   * array where mapBindings stores it.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.searchMember_cstLayout_appbar, 5);
    sViewsWithIds.put(R.id.searchMember_tv_title, 6);
  }

  /**
   * mapBindings walks root once and fills a 7-slot array. Tagged views land in the slots named by
   * their tags, and the two id-only views go into slots 5 and 6 from sViewsWithIds.
   */
  public FragmentSearchMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentSearchMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 5 as the local field count, one slot for each observed view-model field, matching ids
    // 0 to 4 in onFieldChange. Slot 0 is the root layout, slots 1 to 4 are the tagged views, and
    // slots 5 and 6 are the appbar and title found by id.
    super(bindingComponent, root, 5
        , (androidx.appcompat.widget.AppCompatButton) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        );
    // Clears the binding tags that mapBindings used to place these views. The appbar and title
    // were found by id and are left as they are.
    this.searchMemberBtnConfirm.setTag(null);
    this.searchMemberCstLayoutRoot.setTag(null);
    this.searchMemberImBtnAppbarBack.setTag(null);
    this.searchMemberLottieAnim.setTag(null);
    this.searchMemberTvResult.setTag(null);
    // Tags the root with this binding, so a later bind on the same view can return this instance
    // instead of building a new one.
    setRootTag(root);
    // Schedules a first full pass. If no view model is set yet, that pass binds null texts and
    // disables the confirm button.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the bits instead of ORing them. 0x40 is the invalidate bit, and every mask
        // tested in executeBindings includes it, so one pass refreshes every bound view.
        mDirtyFlags = 0x40L;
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
    if (1 == variableId) {
      setViewModel((com.lanvevan.whiztoys.game_menu.vm.SearchMemberViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.lanvevan.whiztoys.game_menu.vm.SearchMemberViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x20 marks the view model itself, and every update mask includes it, so replacing the view
      // model reloads and re-registers all five fields. For example, 0x20 AND 0x64 is nonzero, so
      // the result text is read again.
      mDirtyFlags |= 0x20L;
    }
    // Tells property listeners on this binding that variable 1 changed; this happens before the
    // rebind is requested.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration in executeBindings. Returning true
    // tells the base class a rebind is needed; false lets the change pass without effect.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelSetLoadingAnim((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<com.lanvevan.whiztoys.extension.LottieDataWrapper>) object, fieldId);
      case 1 :
        return onChangeViewModelBtnClicked((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View>) object, fieldId);
      case 2 :
        return onChangeViewModelSetResultText((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelSetBtnConfirmEnabled((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.Boolean>) object, fieldId);
      case 4 :
        return onChangeViewModelSetBtnConfirmText((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelSetLoadingAnim(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<com.lanvevan.whiztoys.extension.LottieDataWrapper> ViewModelSetLoadingAnim, int fieldId) {
    // fieldId 0 reports a change to the observable as a whole. A change reported under any other
    // id does not mark the field dirty.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBtnClicked(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> ViewModelBtnClicked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSetResultText(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> ViewModelSetResultText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSetBtnConfirmEnabled(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.Boolean> ViewModelSetBtnConfirmEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSetBtnConfirmText(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> ViewModelSetBtnConfirmText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the pending bits in one locked step. A change that arrives during the pass
    // therefore sets fresh bits and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelSetBtnConfirmTextGet = null;
    java.lang.String viewModelSetResultTextGet = null;
    com.lanvevan.framework.mvvm.binding.rx.RxObservableField<com.lanvevan.whiztoys.extension.LottieDataWrapper> viewModelSetLoadingAnim = null;
    java.lang.Boolean viewModelSetBtnConfirmEnabledGet = null;
    com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> viewModelBtnClicked = null;
    com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> viewModelSetResultText = null;
    boolean viewModelSetBtnConfirmEnabledGetInt0 = false;
    com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.Boolean> viewModelSetBtnConfirmEnabled = null;
    com.lanvevan.whiztoys.extension.LottieDataWrapper viewModelSetLoadingAnimGet = null;
    com.lanvevan.whiztoys.game_menu.vm.SearchMemberViewModel viewModel = mViewModel;
    com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> viewModelSetBtnConfirmText = null;

    // 0x7f covers bits 0 to 6, and nothing is read from the view model unless one of them is set.
    if ((dirtyFlags & 0x7fL) != 0) {


      // 0x61 is the loading-animation bit 0x1 plus the view-model bit 0x20 and the invalidate bit
      // 0x40. The field is reloaded when it changes, when the view model is replaced, or on a full
      // refresh.
      if ((dirtyFlags & 0x61L) != 0) {

        if (viewModel != null) {
          // read viewModel.setLoadingAnim
          viewModelSetLoadingAnim = viewModel.getSetLoadingAnim();
        }
        // Registers slot 0 even when the field is null. This drops the listener on any previous
        // observable, so an old view model's field no longer reaches this binding.
        updateRegistration(0, viewModelSetLoadingAnim);


        if (viewModelSetLoadingAnim != null) {
          // read viewModel.setLoadingAnim.get()
          viewModelSetLoadingAnimGet = viewModelSetLoadingAnim.get();
        }
      }
      if ((dirtyFlags & 0x62L) != 0) {

        if (viewModel != null) {
          // read viewModel.btnClicked
          viewModelBtnClicked = viewModel.getBtnClicked();
        }
        updateRegistration(1, viewModelBtnClicked);


        // The value is read and thrown away; rxClicked below receives the observable itself, not
        // its value.
        if (viewModelBtnClicked != null) {
          // read viewModel.btnClicked.get()
          viewModelBtnClicked.get();
        }
      }
      if ((dirtyFlags & 0x64L) != 0) {

        if (viewModel != null) {
          // read viewModel.setResultText
          viewModelSetResultText = viewModel.getSetResultText();
        }
        updateRegistration(2, viewModelSetResultText);


        if (viewModelSetResultText != null) {
          // read viewModel.setResultText.get()
          viewModelSetResultTextGet = viewModelSetResultText.get();
        }
      }
      if ((dirtyFlags & 0x68L) != 0) {

        if (viewModel != null) {
          // read viewModel.setBtnConfirmEnabled
          viewModelSetBtnConfirmEnabled = viewModel.getSetBtnConfirmEnabled();
        }
        updateRegistration(3, viewModelSetBtnConfirmEnabled);


        if (viewModelSetBtnConfirmEnabled != null) {
          // read viewModel.setBtnConfirmEnabled.get()
          viewModelSetBtnConfirmEnabledGet = viewModelSetBtnConfirmEnabled.get();
        }


        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.setBtnConfirmEnabled.get())
        viewModelSetBtnConfirmEnabledGetInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSetBtnConfirmEnabledGet);
      }
      if ((dirtyFlags & 0x70L) != 0) {

        if (viewModel != null) {
          // read viewModel.setBtnConfirmText
          viewModelSetBtnConfirmText = viewModel.getSetBtnConfirmText();
        }
        updateRegistration(4, viewModelSetBtnConfirmText);


        if (viewModelSetBtnConfirmText != null) {
          // read viewModel.setBtnConfirmText.get()
          viewModelSetBtnConfirmTextGet = viewModelSetBtnConfirmText.get();
        }
      }
    }
    // The view updates reuse the masks from the reads above, so a view is touched only when its
    // value was recomputed in this pass. For example, a change to setResultText sets only 0x4,
    // which passes 0x64 alone, so only searchMemberTvResult is updated.
    if ((dirtyFlags & 0x68L) != 0) {

      this.searchMemberBtnConfirm.setEnabled(viewModelSetBtnConfirmEnabledGetInt0);
    }
    if ((dirtyFlags & 0x70L) != 0) {

      com.lanvevan.framework.mvvm.binding.extension.textview.TextViewExtensionKt.rxSetText(this.searchMemberBtnConfirm, viewModelSetBtnConfirmTextGet);
    }
    if ((dirtyFlags & 0x62L) != 0) {

      // The confirm button and the appbar back button are both wired to the same btnClicked
      // observable.
      com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.searchMemberBtnConfirm, viewModelBtnClicked);
      com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.searchMemberImBtnAppbarBack, viewModelBtnClicked);
    }
    if ((dirtyFlags & 0x61L) != 0) {

      com.lanvevan.whiztoys.extension.LottieViewExtensionKt.rxLottieControlAnim(this.searchMemberLottieAnim, viewModelSetLoadingAnimGet);
    }
    if ((dirtyFlags & 0x64L) != 0) {

      com.lanvevan.framework.mvvm.binding.extension.textview.TextViewExtensionKt.rxSetText(this.searchMemberTvResult, viewModelSetResultTextGet);
    }
  }
  /**
   * Starts with every bit set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows the value to 0x40.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.setLoadingAnim
      flag 1 (0x2L): viewModel.btnClicked
      flag 2 (0x4L): viewModel.setResultText
      flag 3 (0x8L): viewModel.setBtnConfirmEnabled
      flag 4 (0x10L): viewModel.setBtnConfirmText
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
    flag mapping end*/
}
