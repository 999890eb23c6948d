/*
 * Concrete binding for fragment_detector that keeps two view-model fields on screen: btnClicked
 * drives the back button's click handling, and actionMessage fills the result text view. Each
 * change is recorded as a bit in mDirtyFlags under a lock, and requestRebind schedules a pass.
 * executeBindings takes and clears the bits, re-reads only the affected fields and re-registers
 * observers on them. Replacing the view model or invalidating everything sets bits that cover both
 * fields.
 */
package com.lanvevan.whiztoys.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDetectorBindingImpl extends FragmentDetectorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps five view ids to binding slots 3 to 7 for mapBindings; slots 0 to 2 hold the root,
        // the result text and the back button, which the private constructor passes to super.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvevan.whiztoys.R.id.detector_cst_layout_scanner, 3);
        sViewsWithIds.put(com.lanvevan.whiztoys.R.id.detector_tv_remind, 4);
        sViewsWithIds.put(com.lanvevan.whiztoys.R.id.detector_cst_layout_permission, 5);
        sViewsWithIds.put(com.lanvevan.whiztoys.R.id.detector_tv_permission, 6);
        sViewsWithIds.put(com.lanvevan.whiztoys.R.id.detector_tv_title, 7);
    }

    public FragmentDetectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the views into an array of 8 slots, indexed as the casts in the private
        // constructor expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDetectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable fields watched: index 0 for btnClicked and 1 for
        // actionMessage, matching onFieldChange and the updateRegistration calls.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.detectorCstLayoutRoot.setTag(null);
        this.detectorImBtnAppbarBack.setTag(null);
        this.detectorTvActionResult.setTag(null);
        setRootTag(root);
        // Schedules a first binding pass, which runs even before any view model is set and then
        // writes a null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x8, which both field masks in executeBindings include,
                // so the next pass rebinds everything.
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
        // 1 is the viewModel variable id
        if (1 == variableId) {
            setViewModel((com.lanvevan.whiztoys.game_menu.vm.DetectorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanvevan.whiztoys.game_menu.vm.DetectorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is part of both 0xd and 0xe, so a new view model makes the next pass re-read
            // both of its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings; only a
        // whole-field change (fieldId 0) of a known index marks its bit and returns true.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBtnClicked((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View>) object, fieldId);
            case 1 :
                return onChangeViewModelActionMessage((com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBtnClicked(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> ViewModelBtnClicked, int fieldId) {
        // 0 means any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionMessage(com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> ViewModelActionMessage, int fieldId) {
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
        // Takes a snapshot of the bits and clears them under the lock, so changes arriving during
        // the pass set fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelActionMessageGet = null;
        com.lanvevan.whiztoys.game_menu.vm.DetectorViewModel viewModel = mViewModel;
        com.lanvevan.framework.mvvm.binding.rx.RxObservableField<android.view.View> viewModelBtnClicked = null;
        com.lanvevan.framework.mvvm.binding.rx.RxObservableField<java.lang.String> viewModelActionMessage = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8: btnClicked is re-read when it changed itself, the view model
            // changed, or everything was invalidated. For example, with only 0x2 set, 0x2 & 0xd =
            // 0, so this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.btnClicked
                    viewModelBtnClicked = viewModel.getBtnClicked();
                }
                // Called even with null, so the observer on a previous view model's field is
                // dropped and one is placed on the new field.
                updateRegistration(0, viewModelBtnClicked);

                if (viewModelBtnClicked != null) {
                    // read viewModel.btnClicked.get()
                    viewModelBtnClicked.get();
                }
            }
            // 0xe is 0x2|0x4|0x8, the same rule applied to actionMessage.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.actionMessage
                    viewModelActionMessage = viewModel.getActionMessage();
                }
                updateRegistration(1, viewModelActionMessage);

                if (viewModelActionMessage != null) {
                    // read viewModel.actionMessage.get()
                    viewModelActionMessageGet = viewModelActionMessage.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.lanvevan.framework.mvvm.binding.extension.view.ViewExtensionKt.rxClicked(this.detectorImBtnAppbarBack, viewModelBtnClicked);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Receives null when there is no view model, no field or no message.
            com.lanvevan.framework.mvvm.binding.extension.textview.TextViewExtensionKt.rxSetText(this.detectorTvActionResult, viewModelActionMessageGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.btnClicked
        flag 1 (0x2L): viewModel.actionMessage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
