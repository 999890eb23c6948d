/*
 * Callback taking one value, run by BindingCommand.execute(T) with that parameter.
 */
package com.lanvevan.framework.mvvm.binding.command;

/**
 * @describe 一个参数的Action接口
 */

public interface BindingConsumer<T> {
    void call(T t);
}
