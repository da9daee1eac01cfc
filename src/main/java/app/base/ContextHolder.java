/*
 * Abstract base holding the Context given at construction and a public enabled flag, which is
 * false by default.
 */
package app.base;

import android.content.Context;

public abstract class ContextHolder {

    /**
     * 运行环境
     */
    public Context context;

    /**
     * 是否启用
     */
    public boolean enabled;

    /**
     * @param context 运行环境
     */
    public ContextHolder(Context context) {
        this.context = context;
    }
}
