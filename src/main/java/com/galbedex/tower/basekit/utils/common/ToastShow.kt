/*
 * Shows short, long or styled messages as toasts from anywhere through one shared object. The
 * String and string-resource overloads of showMsg and showLongMsg resolve the text through
 * LibKit's context and pass it to showSystemToast with a duration, which posts the display onto
 * LibKit's handler. showEmotionMsg instead goes to one lazily created EmotionToast that the object
 * keeps for later calls.
 */
package com.galbedex.tower.basekit.utils.common

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import toast.EmotionToast
import toast.EmotionToastImpl

object ToastShow {
    /**
     * Used only on the pre-O path, so that repeated messages update one toast instead of creating
     * a new one each time.
     */
    private var mToast: Toast? = null
    private var mToast2: EmotionToast? = null

    /**
     * Builds and styles the EmotionToast on the first call only; later calls return the same
     * instance.
     */
    private fun getEmotionToast(): EmotionToast? {
        if (mToast2 == null) {
            val toast = EmotionToastImpl()
            toast.style.backgroundColor = Color.parseColor("#cc000000")
            mToast2 = toast
        }
        return mToast2
    }

    /**
     * 显示toast
     */
    private fun showSystemToast(msg: String, length: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //高版本
            LibKit.getHandler()?.post {
                Toast.makeText(LibKit.getContext(), msg, length).show()
            }
        } else {
            //低版本
            LibKit.getHandler()?.post {
                // Reuse one toast instance and center its message text
                if (mToast == null) {
                    mToast = Toast.makeText(LibKit.getContext(), msg, length)
                } else {
                    mToast!!.setText(msg)
                    mToast!!.duration = length
                }
                // Resolves the framework's message TextView id by name at runtime.
                val resourceId: Int = Resources.getSystem()
                    .getIdentifier("message", "id", "android")
                val textView: TextView = mToast!!.view?.findViewById<View>(resourceId) as TextView
                textView.gravity = Gravity.CENTER
                mToast!!.show()
            }
        }
    }

    fun showEmotionMsg(@StringRes text: Int) {
        getEmotionToast()?.show(text)
    }

    fun showEmotionMsg(text: String) {
        getEmotionToast()?.show(text)
    }

    fun showLongMsg(@StringRes text: Int) {
        showSystemToast(LibKit.getContext().getString(text), Toast.LENGTH_LONG)
    }

    fun showLongMsg(text: String) {
        showSystemToast(text, Toast.LENGTH_LONG)
    }

    fun showMsg(@StringRes text: Int) {
        showSystemToast(LibKit.getContext().getString(text), Toast.LENGTH_SHORT)
    }

    fun showMsg(text: String) {
        showSystemToast(text, Toast.LENGTH_SHORT)
    }
}
