/*
 * Supplier of a value; BindingCommand uses it to decide whether a command may run.
 */
package com.lanvevan.framework.mvvm.binding.command;

public  interface BindingFunction<T> {
    T call();
}
