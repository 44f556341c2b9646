/*
 * Builds main-thread style Handlers whose messages are asynchronous, so they are not held back by
 * display sync barriers.
 */
package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainLooperHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        runCatching {
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    /**
     * API 28 and up use the public Handler.createAsync through reflection. Older versions use the
     * hidden constructor whose last argument marks messages async, and fall back to a plain
     * Handler when that constructor does not exist.
     */
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            val asyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return asyncMethod.invoke(null, looper) as Handler
        }
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
            return constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
    }
}
