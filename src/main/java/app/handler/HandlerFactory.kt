/*
 * Builds a Handler whose messages are asynchronous on a given Looper, choosing the method by
 * platform level, and wraps one for the main looper in a HandlerDispatcher held by the companion.
 * The dispatcher is created once, when the companion is first loaded, and is null if any step
 * throws, so callers must check for null.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class HandlerFactory {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null
        val dispatcher: HandlerDispatcher?

        init {
            // The dispatcher is built here; a failure leaves it null.
            dispatcher = try {
                HandlerDispatcher(
                    createHandler(
                        Looper.getMainLooper()
                    )
                )
            } catch (exception: Throwable) {
                null
            }
        }

        fun createHandler(looper: Looper): Handler {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val createAsync = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                // The receiver is null because createAsync is a static method.
                createAsync.invoke(null, looper) as Handler
            } else {
                // API<28:
                try {
                    val declaredConstructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    )
                    // The null argument means no callback, and true asks for asynchronous
                    // messages.
                    return declaredConstructor.newInstance(looper, null, true)
                } catch (exception: NoSuchMethodException) {
                    // If the three-argument constructor is missing, a plain Handler is returned
                    // instead. Any other reflection error goes up to the caller.
                    return Handler(looper)
                }
            }
        }
    }
}
