/*
 * Integer ids that data binding uses to refer to bindable properties.
 */
package com.lanvevan.framework.mvvm;

/**
 * @describe Databinding 属性id配置类
 */

public class BR {
    public static final int _all = 0;
    public static final int mahjong = 2;
    public static final int viewModel = 1;
}
