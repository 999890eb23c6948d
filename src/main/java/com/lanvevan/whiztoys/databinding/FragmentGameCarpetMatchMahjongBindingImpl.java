/*
 * Binds the mahjong-matching screen's layout to its view model. The constructor maps the inflated
 * view tree into a 10-slot array, hands the slots to the parent as typed views, and marks
 * everything dirty so the first rebind runs. setViewModel and the three observable-change
 * callbacks each OR one bit into the shared mDirtyFlags mask under the object lock.
 * executeBindings takes and clears that mask in one step, re-reads only the view-model members
 * whose bits are set, and re-registers listeners on them. It then pushes the card list into the
 * RecyclerView adapter, the click field onto the play and menu layouts, and the clock string onto
 * its text view.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvevan.whiztoys.R;

public class FragmentGameCarpetMatchMahjongBindingImpl extends FragmentGameCarpetMatchMahjongBinding  {

    /**
     * No included layouts, so mapBindings gets null for this argument.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array; only slots 5 to 9 are found through this
     * table, and mapBindings fills the lower slots by other means.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gcMatchMj_cstLayout_tabBar, 5);
        sViewsWithIds.put(R.id.gcMatchMj_iv_toMenu, 6);
        sViewsWithIds.put(R.id.gcMatchMj_tv_toMenu, 7);
        sViewsWithIds.put(R.id.gcMatchMj_iv_play, 8);
        // Slot 9 is keyed by a raw numeric id rather than an R.id constant; the constructor passes
        // it on as the text view argument right after the clock text.
        sViewsWithIds.put(2131362394, 9);
    }

    public FragmentGameCarpetMatchMahjongBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 must be one more than the highest slot index used (9), or the casts
        // in the other constructor would index past the end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentGameCarpetMatchMahjongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of local observable slots (0 to 2) that onFieldChange and
        // updateRegistration use. Arguments must follow the parent constructor's parameter order;
        // for example, bindings[0] is the root layout.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Tags are cleared on the views the binding drives, while the root receives the binding's
        // own tag through setRootTag.
        this.gcMatchMjCstLayoutPlay.setTag(null);
        this.gcMatchMjCstLayoutRoot.setTag(null);
        this.gcMatchMjCstLayoutToMenu.setTag(null);
        this.gcMatchMjRecyclerCards.setTag(null);
        this.gcMatchMjTvClock.setTag(null);
        setRootTag(root);
        // Queues the first full bind; see invalidateAll for why every section then runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x10 (flag 4), which lies inside
                // 0x19, 0x1a and 0x1c, so every section of executeBindings runs on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters use, so a bit set by a concurrent change is seen.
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
        // Id 1 is the only variable this binding accepts, and setViewModel reports changes under
        // the same id; any other id returns false and changes nothing.
        if (1 == variableId) {
            setViewModel((com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel ViewModel) {
        // The field is stored before the dirty bit is set, so the rebind reads the new model. Bit
        // 0x8 is inside all three section masks, so swapping the model re-reads the list, the
        // click field and the clock text.
        mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the first argument of updateRegistration in executeBindings: 0 for
        // the card list, 1 for the click field, 2 for the clock text. A true result tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMahjongs((com.lanvevan.framework.mvvm.binding.rx.RxObservableList<com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard>) object, fieldId);
            case 1 :
                return onChangeViewModelBtnClicked((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View>) object, fieldId);
            case 2 :
                return onChangeViewModelSetClockText((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMahjongs(com.lanvevan.framework.mvvm.binding.rx.RxObservableList<com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard> ViewModelMahjongs, int fieldId) {
        // Only fieldId 0 marks the list dirty; notices for any other field id are ignored and
        // return false.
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
    private boolean onChangeViewModelSetClockText(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> ViewModelSetClockText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed inside one lock, so a change that arrives mid-bind sets a
        // fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds<com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard> viewModelMahjongsItemId = null;
        com.lanvevan.framework.mvvm.binding.rx.RxObservableList<com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard> viewModelMahjongs = null;
        com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> viewModelBtnClicked = null;
        me.tatarka.bindingcollectionadapter2.OnItemBind<com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel.MahjongCard> viewModelMahjongsItemBind = null;
        java.lang.String viewModelSetClockTextGet = null;
        // The view model is read once into a local; if it is null, every derived value stays null
        // and is still pushed to the views below.
        com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel viewModel = mViewModel;
        com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> viewModelSetClockText = null;

        // 0x1f covers all five flags, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10 | 0x8 | 0x1. If only the clock ticks, the mask is 0x4, and 0x4 & 0x19
            // is 0, so the list is not touched.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mahjongsItemId
                        viewModelMahjongsItemId = viewModel.getMahjongsItemId();
                        // read viewModel.mahjongs
                        viewModelMahjongs = viewModel.getMahjongs();
                        // read viewModel.mahjongsItemBind
                        viewModelMahjongsItemBind = viewModel.getMahjongsItemBind();
                    }
                    // Runs even when viewModelMahjongs is null, which moves slot 0 off any
                    // previously observed list.
                    updateRegistration(0, viewModelMahjongs);
            }
            // 0x1a is 0x10 | 0x8 | 0x2: a full invalidate, a new model, or a change in the click
            // field.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.btnClicked
                        viewModelBtnClicked = viewModel.getBtnClicked();
                    }
                    updateRegistration(1, viewModelBtnClicked);


                    if (viewModelBtnClicked != null) {
                        // read viewModel.btnClicked.get()
                        viewModelBtnClicked.get();
                    }
            }
            // 0x1c is 0x10 | 0x8 | 0x4. For example, a clock change alone gives 0x4 & 0x1c = 0x4,
            // so only this read and the text update below run.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setClockText
                        viewModelSetClockText = viewModel.getSetClockText();
                    }
                    updateRegistration(2, viewModelSetClockText);


                    // A null field leaves the text as null, and null is still passed to rxSetText.
                    if (viewModelSetClockText != null) {
                        // read viewModel.setClockText.get()
                        viewModelSetClockTextGet = viewModelSetClockText.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Both layouts receive the same RxObservableField instance, which is null when there
            // is no view model.
            com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.gcMatchMjCstLayoutPlay, viewModelBtnClicked);
            com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.gcMatchMjCstLayoutToMenu, viewModelBtnClicked);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The item binding is built from the model's OnItemBind. The adapter and view-holder
            // factory arguments are passed as null, and the item ids come from the model.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.gcMatchMjRecyclerCards, me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.toItemBinding(viewModelMahjongsItemBind), viewModelMahjongs, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null, viewModelMahjongsItemId, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Runs under the same mask as the read above, so the string set here is the one just
            // read.
            com.lanvevan.framework.mvvm.binding.extension.textview.TextViewExtensionKt.rxSetText(this.gcMatchMjTvClock, viewModelSetClockTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mahjongs
        flag 1 (0x2L): viewModel.btnClicked
        flag 2 (0x4L): viewModel.setClockText
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
