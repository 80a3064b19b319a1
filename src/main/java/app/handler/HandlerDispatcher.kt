/*
 * Coroutines on this dispatcher run by being posted to the wrapped Handler's looper thread.
 */
package app.handler

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class HandlerDispatcher(private val handler: Handler) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
