package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

abstract class MainDispatcherLoader {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * Null if building the handler or dispatcher throws; runCatching turns any failure into
         * null instead of failing class initialization.
         */
        val mainDispatcher: MainDispatcherBase? = kotlin.runCatching {
            HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
        }.getOrNull()

        private fun createHandler(looper: Looper, async: Boolean): Handler {
            if (!async) return Handler(looper)
            // From API 28, Handler.createAsync exists and is looked up by reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Older platforms only expose the async flag through a hidden constructor
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Without the hidden constructor, fall back to a plain synchronous handler.
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }

    }
}
