/*
 * Shared, stateless function objects that can stand in for callbacks a caller doesn't need. Each
 * constant is a single instance that can be reused anywhere.
 */
package rx.util;

import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import util.function.Action2;
import util.function.ValueConsumer;
import util.function.ValueMapper;

/**
 * 内置函数集合, 可以直接使用.
 */
public final class Functions {
    /** 函数: 恒等. 直接返回参数本身. */
    public static final ValueMapper<Object, Object>                   IDENTITY_FUNCTION = new IdentityFunction();
    /** Action: 空 Action. */
    public static final Action2                                  EMPTY_ACTION      = new EmptyAction();
    /** Consumer: 空 Consumer. */
    public static final ValueConsumer<Object>                         EMPTY_CONSUMER    = new EmptyConsumer();
    /** 错误 Consumer. */
    public static final ValueConsumer<Throwable>                     ERROR_CONSUMER    = new ErrorConsumer();

    /**
     * 错误消费.
     */
    public static final class ErrorConsumer implements ValueConsumer<Throwable> {
        /**
         * Wraps the error in OnErrorNotImplementedException and hands it to RxJava's global error
         * hook, so an error with no handler is still reported.
         */
        @Override
        public void accept(Throwable h) {
            RxJavaPlugins.onError(new OnErrorNotImplementedException(h));
        }
    }

    /**
     * 空 Consumer.
     */
    public static final class EmptyConsumer implements ValueConsumer<Object> {
        /**
         * Ignores its argument, so a caller can subscribe without handling values.
         */
        @Override
        public void accept(Object h) {
        }

        @Override
        public String toString() {
            return "EmptyConsumer";
        }
    }

    /**
     * 恒等函数.
     */
    public static final class IdentityFunction implements ValueMapper<Object, Object> {
        /**
         * Returns its argument unchanged, so it works as a no-op mapper.
         */
        @Override
        public Object apply(Object t) {
            return t;
        }

        @Override
        public String toString() {
            return "IdentityFunction";
        }
    }

    /**
     * 空 Action.
     */
    public static final class EmptyAction implements Action2 {
        /**
         * Overrides only toString and adds no behavior of its own.
         */
        @Override
        public String toString() {
            return "EmptyAction";
        }
    }
}
