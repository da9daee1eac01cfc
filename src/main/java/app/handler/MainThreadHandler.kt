/*
 * Makes Handler instances for a given Looper, either a plain Handler or an asynchronous one whose
 * messages are not held back by sync barriers. When the object loads, it also tries to wrap an
 * asynchronous main-thread Handler in a coroutine dispatcher.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Built once when the class is loaded; the result is not kept.
        val mainHandler: HandlerDispatcher? = runCatching {
            // runCatching turns any failure from reflection or dispatcher creation into null, so
            // loading the object never throws.
            createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher(null)
        }.getOrNull()
    }

    // Async handlers come from Handler.createAsync on API 28+, else from the hidden async constructor.
    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // createAsync is static, so invoke gets a null receiver.
            if (Build.VERSION.SDK_INT >= 28) return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // When the three-argument constructor is absent, the fallback Handler is plain,
                // not asynchronous.
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
