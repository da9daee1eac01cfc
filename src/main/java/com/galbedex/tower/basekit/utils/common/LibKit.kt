package com.galbedex.tower.basekit.utils.common

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Global holder of the application, its context and a main-thread handler. The application is the
 * one set by [init], else the process's current application.
 */
object LibKit {
    private var app: Application? = null

    /**
     * The JVM getter is renamed so it does not clash with getHandler() below.
     */
    @get:JvmName("handlerProperty")
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApplication(): Application {
        app?.let { return it }
        // Before init, the application is looked up by reflection through ActivityThread and kept
        // for later calls.
        val current = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application?
            ?: throw IllegalStateException("LibKit: no application yet")
        app = current
        return current
    }

    @JvmStatic
    fun getContext(): Context = getApplication().applicationContext

    @JvmStatic
    fun getHandler(): Handler = handler

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    @JvmStatic
    fun getStringByRecouse(resId: Int): String = getContext().getString(resId)
}
