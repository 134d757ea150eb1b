// Host does Flutter's part for the tests and for Example, the start (`mvn test -Dtest=Example`).
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.*
import com.google.android.gms.ads.nativead.NativeAd
import eventstream.*
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.*
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nativead.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import prefs.*

class Host {
    // Robolectric's application context; the DataStore test checks for its file under this
    // context's filesDir.
    val context = RuntimeEnvironment.getApplication()
    // The plugin registers its method handler in this messenger's handlers map under "admob_ads",
    // and call() looks it up there.
    val messenger = BinaryMessenger()
    val engine = FlutterEngine()
    val binding = FlutterPlugin.FlutterPluginBinding(context, messenger, engine)
    // The plugin is attached as soon as the Host is built, so call() works at once; only the
    // removal test detaches it.
    val plugin = NativeAdPlugin().apply { onAttachedToEngine(binding) }

    // Sends the named method to the plugin's handler and returns whatever the handler passed to
    // the result; exceptions thrown by the handler reach the caller unchanged, which the
    // unknown-method test relies on.
    fun call(method: String): Any? {
        // Starts as "no answer" so that a handler that never answers can be told apart from one
        // that answered null.
        var answer: Any? = "no answer"
        // Fails with a NullPointerException if no handler is registered, for example after
        // detaching.
        messenger.handlers["admob_ads"]!!.onMethodCall(MethodCall(method)) { answer = it }
        return answer
    }

    // Builds an ad view with the factory registered for this engine; "initializeAdFactory" must be
    // called first, or the lookup fails on the !!.
    fun loadAd(ad: NativeAd) = GoogleMobileAdsPlugin.factories[engine to "admob_native_ad_factory"]!!.createNativeAd(ad, null)
}

/**
 * Sends successes and errors to one callback so a test can compare a mixed sequence of events with
 * a single list; an error arrives as the list [code, message, details].
 */
class Sink(private val out: (Any?) -> Unit) : EventChannel.EventSink {
    override fun success(event: Any?) = out(event)
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = out(listOf(errorCode, errorMessage, errorDetails))
}

/**
 * The stream handlers post their events to the main looper, so events reach a sink only after this
 * runs the queued tasks.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class PluginTest {
    private val host = Host()
    private val events = mutableListOf<Any?>()
    private val sink = Sink { events.add(it) }

    // Registers the factory again and builds an ad whose advertiser is always "Acme"; passing icon
    // = true attaches a ColorDrawable image, and the assertion checks that the view holds the same
    // ad object.
    private fun adView(body: String?, icon: Boolean, store: String? = null, price: String? = null): View {
        host.call("initializeAdFactory")
        val ad = NativeAd("Headline", body, if (icon) NativeAd.Image(ColorDrawable()) else null, store, price, "Acme")
        return host.loadAd(ad).also { assertSame(ad, it.nativeAd) }
    }

    // Both helpers fail on the !! if the inflated layout lacks the id.
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility

    @Test
    fun bytesReachTheListenerInOrderOnTheMainLooperWhileItListens() {
        val handler = BytesStreamHandler().apply { onListen(null, sink) }
        val sent = listOf(byteArrayOf(1), byteArrayOf(2))
        sent.forEach(handler::send)
        // Sending only queues the events, so nothing has arrived before idle().
        assertEquals(0, events.size)
        idle()
        handler.onCancel(null)
        // Sent after onCancel, so it is dropped; only 1 and 2 arrive, in order. List equality
        // compares the arrays by identity, so the handler must pass on the same array objects.
        handler.send(byteArrayOf(3))
        idle()
        assertEquals(sent, events)
    }

    @Test
    fun errorsAndIntsReachTheListenerOnTheMainLooperWhileItListens() {
        val handler = ExceptionStreamHandler().apply { onListen(null, sink) }
        val ex = IllegalStateException("boom")
        handler.sendError(ex)
        handler.sendInt(7)
        idle()
        handler.onCancel(null)
        handler.sendInt(8)
        idle()
        // The exception becomes code "-1", its message, and the exception itself as details; 8 is
        // sent after onCancel and never arrives.
        assertEquals(listOf(listOf("-1", "boom", ex), 7), events)
    }

    @Test
    fun getPlatformVersionAnswersTheReleaseAndUnknownMethodsThrow() {
        assertEquals("Android ${Build.VERSION.RELEASE}", host.call("getPlatformVersion"))
        // An unknown method makes the handler throw instead of answering.
        assertThrows(IllegalArgumentException::class.java) { host.call("loadAd") }
    }

    @Test
    fun adFactoryIsRegisteredForTheEngineAndRemoved() {
        val key = host.engine to "admob_native_ad_factory"
        assertNull(host.call("initializeAdFactory"))
        assertTrue(GoogleMobileAdsPlugin.factories[key] is NativeAdViewFactory)
        assertNull(host.call("destroyAdFactory"))
        assertNull(GoogleMobileAdsPlugin.factories[key])
        host.plugin.onDetachedFromEngine(host.binding)
        // Detaching stores a null handler under the channel name, so the lookup gives null.
        assertNull(host.messenger.handlers["admob_ads"])
    }

    @Test
    fun nativeAdViewShowsTheAssets() {
        val view = adView("Body", true)
        assertEquals(listOf("Headline", "Body"), listOf(view.text(R.id.ad_headline), view.text(R.id.ad_body)))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(view.shown(R.id.ad_body), view.shown(R.id.ad_attribution)))
        val plain = adView("", false)
        // With an empty body and no icon, both views are hidden with INVISIBLE, not GONE.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(plain.shown(R.id.ad_body), plain.shown(R.id.ad_attribution)))
    }

    @Test
    fun priceViewFallsBackFromStoreAndPriceToTheAdvertiser() {
        fun price(store: String?, price: String?) = adView(null, true, store, price).text(R.id.ad_price)
        // With both set they are joined by " - "; with one, that value is shown alone; with
        // neither, the advertiser "Acme" is shown.
        assertEquals("Play - 4.99", price("Play", "4.99"))
        assertEquals("Play", price("Play", null))
        assertEquals("4.99", price(null, "4.99"))
        assertEquals("Acme", price(null, null))
    }

    @Test
    fun optionsCarryTheFileKeyThroughTheList() {
        assertEquals(listOf("file"), SharedPreferencesPigeonOptions("file").toList())
        // fromList with a single null equals the no-argument options, so an absent file key reads
        // back as the default.
        assertEquals(SharedPreferencesPigeonOptions(), SharedPreferencesPigeonOptions.fromList(listOf(null)))
    }

    @Test
    fun dataStoreReadsBackWhatIsEdited() = runBlocking {
        val context = host.context
        val key = stringPreferencesKey("greeting")
        context.dataStore.edit { it[key] = "hello" }
        assertEquals("hello", context.dataStore.data.first()[key])
        // Both reads return the same DataStore instance, and its file is named
        // FlutterSharedPreferences under files/datastore.
        assertSame(context.dataStore, context.dataStore)
        assertTrue(context.filesDir.resolve("datastore/FlutterSharedPreferences.preferences_pb").exists())
    }
}

@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val host = Host()
        println("getPlatformVersion: ${host.call("getPlatformVersion")}; initializeAdFactory: ${host.call("initializeAdFactory")}")
        // This ad has no icon; the store and price are shown as "Play - 4.99".
        val view = host.loadAd(NativeAd("Sample headline", "Sample body", null, "Play", "4.99", "Acme"))
        println("ad: ${listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_price).map { view.findViewById<TextView>(it)!!.text }}")
        println("destroyAdFactory: ${host.call("destroyAdFactory")}")

        // Byte arrays are printed as lists because ByteArray's toString does not show its
        // contents.
        val sink = Sink { println("event: ${if (it is ByteArray) it.toList() else it}") }
        BytesStreamHandler().apply { onListen(null, sink) }.send(byteArrayOf(1, 2, 3))
        val errors = ExceptionStreamHandler().apply { onListen(null, sink) }
        errors.sendError(IllegalStateException("sample failure"))
        errors.sendInt(42)
        // Nothing is printed from the sink until here; the three events then print in the order
        // they were sent.
        idle()

        val key = stringPreferencesKey("greeting")
        runBlocking { host.context.dataStore.edit { it[key] = "hello" } }
        println("data store: ${runBlocking { host.context.dataStore.data.first()[key] }}")
        println("options: ${SharedPreferencesPigeonOptions.fromList(SharedPreferencesPigeonOptions("settings").toList())}")
    }
}
