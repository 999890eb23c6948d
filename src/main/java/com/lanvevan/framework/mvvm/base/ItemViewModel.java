package com.lanvevan.framework.mvvm.base;

import androidx.annotation.NonNull;

/**
 * @describe Item ViewModel基类，List列表使用的ViewModel基类
 * VM extend BaseViewModel
 */

public class ItemViewModel<VM extends BaseViewModel> {
    protected VM viewModel;

    /**
     * @param viewModel viewModel extend BaseViewModel
     */
    public ItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
