/*
 * When the popup closes, restores full alpha on the context's window. The cast throws unless the
 * referenced context is an Activity.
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
 */
class NotLoggedInDismissListener(private val contextRef: Ref.ObjectRef<Context>) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        WindowUtils.setWindowAlpha(contextRef.element as Activity, 1.0f)
    }
}
