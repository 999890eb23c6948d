/*
 * Binds the tug-of-war screen's layout to its view model, in the same dirty-mask style as the
 * mahjong binding but with two observed fields and no list. The constructor fills a 15-slot view
 * array and queues a full bind. setViewModel and the two change callbacks OR bits into mDirtyFlags
 * under the object lock, and executeBindings snapshots and clears that mask. It then wires the
 * click field onto the play and menu layouts and sets the spannable clock text.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvevan.whiztoys.R;

public class FragmentGameCarpetTugNewBindingImpl extends FragmentGameCarpetTugNewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 14 are found through this table, and mapBindings fills slots 0 to 3 by other
     * means.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gameCarpetTugNew_iv_clock, 4);
        // The raw numeric ids fill slots 5, 6, 7, 11, 12, 13 and 14. The constructor passes these
        // on as the hint text, hint image, tug view, play image, play text, count-down layout and
        // Lottie view.
        sViewsWithIds.put(2131362230, 5);
        sViewsWithIds.put(2131362225, 6);
        sViewsWithIds.put(2131362233, 7);
        sViewsWithIds.put(R.id.gameCarpetTugNew_cstLayout_tabBar, 8);
        sViewsWithIds.put(R.id.gameCarpetTugNew_iv_toMenu, 9);
        sViewsWithIds.put(R.id.gameCarpetTugNew_tv_toMenu, 10);
        sViewsWithIds.put(2131362226, 11);
        sViewsWithIds.put(2131362231, 12);
        sViewsWithIds.put(2131362219, 13);
        sViewsWithIds.put(2131362228, 14);
    }

    public FragmentGameCarpetTugNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots, one more than the highest index (14) that the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentGameCarpetTugNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for the click field and 1 for the clock text, matching
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.lanvevan.whiztoys.view.TUGView) bindings[7]
            );
        // Only the four views the binding drives have their tags cleared here; the root gets the
        // binding tag instead.
        this.gameCarpetTugNewCstLayoutPlay.setTag(null);
        this.gameCarpetTugNewCstLayoutRoot.setTag(null);
        this.gameCarpetTugNewCstLayoutToMenu.setTag(null);
        this.gameCarpetTugNewTvClock.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 (flag 3) lies inside both 0xd and 0xe, so the first pass after this sets
                // both the clicks and the clock.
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
        // Only id 1 is accepted; any other id returns false and leaves the binding unchanged.
        if (1 == variableId) {
            setViewModel((com.lanvevan.whiztoys.game_carpet.vm.GameCarpetTugNewViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanvevan.whiztoys.game_carpet.vm.GameCarpetTugNewViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both section masks, so a new model, or a null one, refreshes the
            // clicks and the clock.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateRegistration below: 0 for the click field and 1 for the
        // clock text.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBtnClicked((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View>) object, fieldId);
            case 1 :
                return onChangeViewModelSetClockText((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.text.SpannableString>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBtnClicked(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> ViewModelBtnClicked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSetClockText(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.text.SpannableString> ViewModelSetClockText, int fieldId) {
        // Only fieldId 0 sets the bit; notices for other field ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen in one lock, so bits set by concurrent changes survive for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> viewModelBtnClicked = null;
        com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.text.SpannableString> viewModelSetClockText = null;
        android.text.SpannableString viewModelSetClockTextGet = null;
        com.lanvevan.whiztoys.game_carpet.vm.GameCarpetTugNewViewModel viewModel = mViewModel;

        // 0xf covers all four flags, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8 | 0x4 | 0x1. A clock tick gives a mask of 0x2, and 0x2 & 0xd is 0, so the
            // click wiring is left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.btnClicked
                        viewModelBtnClicked = viewModel.getBtnClicked();
                    }
                    // Runs even with a null field, so slot 0 stops observing the previous model's
                    // field.
                    updateRegistration(0, viewModelBtnClicked);


                    if (viewModelBtnClicked != null) {
                        // read viewModel.btnClicked.get()
                        viewModelBtnClicked.get();
                    }
            }
            // 0xe is 0x8 | 0x4 | 0x2, so a clock change or a model change reads the text again.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setClockText
                        viewModelSetClockText = viewModel.getSetClockText();
                    }
                    updateRegistration(1, viewModelSetClockText);


                    // The text stays null when the field or the model is null, and null is then
                    // passed on to the text view.
                    if (viewModelSetClockText != null) {
                        // read viewModel.setClockText.get()
                        viewModelSetClockTextGet = viewModelSetClockText.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both layouts receive the same field instance, which is null when there is no view
            // model.
            com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.gameCarpetTugNewCstLayoutPlay, viewModelBtnClicked);
            com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.gameCarpetTugNewCstLayoutToMenu, viewModelBtnClicked);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Uses the spannable setter, because this screen's clock field holds a SpannableString
            // rather than a String.
            com.lanvevan.framework.mvvm.binding.extension.textview.TextViewExtensionKt.rxSetTextSpannable(this.gameCarpetTugNewTvClock, viewModelSetClockTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.btnClicked
        flag 1 (0x2L): viewModel.setClockText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
