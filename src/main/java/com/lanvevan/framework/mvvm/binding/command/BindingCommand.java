/*
 * Wraps either a no-argument action or a one-argument consumer, optionally gated by a boolean
 * supplier, so bound views can trigger it. Each constructor sets exactly one of execute or
 * consumer. execute() runs only the action and execute(T) runs only the consumer, so calling the
 * overload that does not match the constructor used does nothing.
 */
package com.lanvevan.framework.mvvm.binding.command;

/**
 * @describe 绑定命令类
 */

public class BindingCommand<T> {
    private BindingAction execute;//普通
    private BindingConsumer<T> consumer;
    private BindingFunction<Boolean> canExecute0;

    /**
     * 普通执行
     *
     * @param execute 无参数Action接口自定义接口
     */
    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public BindingCommand(BindingConsumer<T> execute) {
        this.consumer = execute;
    }

    /**
     * 根据boolean返回值执行
     *
     * @param execute     无参数Action接口自定义接口
     * @param canExecute0 返回布尔类型接口
     */
    public BindingCommand(BindingAction execute, BindingFunction<Boolean> canExecute0) {
        this.execute = execute;
        this.canExecute0 = canExecute0;
    }

    public BindingCommand(BindingConsumer<T> execute, BindingFunction<Boolean> canExecute0) {
        this.consumer = execute;
        this.canExecute0 = canExecute0;
    }

    //执行 无参命令
    public void execute() {
        if (execute != null && canExecute0()) {
            execute.call();
        }
    }

    //执行 有参命令
    public void execute(T parameter) {
        if (consumer != null && canExecute0()) {
            consumer.call(parameter);
        }
    }


    private boolean canExecute0() {
        if (canExecute0 == null) {
            return true;
        }
        // The gate is asked again on every call, so a command can switch between enabled and
        // disabled over time. A null Boolean returned here would throw when unboxed.
        return canExecute0.call();
    }
}
