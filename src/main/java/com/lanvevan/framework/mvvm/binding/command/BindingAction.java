/*
 * Callback with no arguments and no result, run by BindingCommand.execute().
 */
package com.lanvevan.framework.mvvm.binding.command;

/**
 * @describe 无参数Action接口
 */

public interface BindingAction {
    void call();
}
