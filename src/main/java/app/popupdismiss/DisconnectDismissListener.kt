/*
 * When the popup closes, restores the window alpha of the activity held in the shared reference to
 * 1.0. The reference is read at dismiss time, so the current element is used.
 */
package app.popupdismiss

import android.app.Activity
import android.content.Context
import android.widget.PopupWindow
import app.ui.helpers.WindowUtils
import kotlin.jvm.internal.Ref

/**
 * 弹窗关闭时将窗口透明度恢复为 1.0
 * 
 * @param contextRef 上下文引用
 * @param kind 0 为断开连接弹窗，其他为已登录弹窗
 * 
 */
class DisconnectDismissListener(private val contextRef: Ref.ObjectRef<Context>, private val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            // Both branches make the same call, so kind does not change the result. The cast
            // throws if the context is not an Activity.
            0 -> WindowUtils.setWindowAlpha(contextRef.element as Activity, 1.0f)
            else -> WindowUtils.setWindowAlpha(contextRef.element as Activity, 1.0f)
        }
    }
}
