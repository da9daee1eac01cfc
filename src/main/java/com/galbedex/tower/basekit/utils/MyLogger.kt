package com.galbedex.tower.basekit.utils

import android.util.Log

/** A tagged logger: `MyLogger.kLog().d(...)` logs under the tag "kLog". */
class MyLogger private constructor(private val tag: String) {

    fun d(msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun e(msg: String?) {
        Log.e(tag, msg.toString())
    }

    companion object {
        /**
         * One shared instance, so kLog() never allocates.
         */
        private val K_LOG = MyLogger("kLog")

        @JvmStatic
        fun kLog(): MyLogger = K_LOG
    }
}
