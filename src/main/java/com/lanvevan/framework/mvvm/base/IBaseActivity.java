package com.lanvevan.framework.mvvm.base;

/**
 * @describe Activity基类抽象接口
 */

public interface IBaseActivity {
    //注入参数
    void initParam();

    //初始化数据
    void initData();

    //初始化监听器,包装类内订阅监听器
    void initViewObservable();

}
