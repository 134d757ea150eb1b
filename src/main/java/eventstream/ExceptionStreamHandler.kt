/*
 * Relays errors and integers to a Flutter event channel listener, posting each on the main thread;
 * without a listener, events are dropped.
 */
package eventstream

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel

class ExceptionStreamHandler : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /** send exeption to the stream */
    fun sendError(ex: Exception) {
        // Reports every exception with code "-1", its message and the exception itself as details.
        mainHandler.post { eventSink?.error("-1", ex.message, ex) }
    }

    /** send an int to the stream */
    fun sendInt(i: Int) {
        mainHandler.post { eventSink?.success(i) }
    }
}
