/*
 * Relays byte arrays to a Flutter event channel listener, holding the sink only between onListen
 * and onCancel.
 */
package eventstream

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel

class BytesStreamHandler : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /** send bytes to the stream */
    fun send(buffer: ByteArray) {
        // Sink is read when the posted task runs; with no listener the buffer is dropped.
        mainHandler.post { eventSink?.success(buffer) }
    }
}
