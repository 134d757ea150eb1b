/*
 * Exposes a method channel named "admob_ads" that registers or unregisters a native ad factory
 * with the Google Mobile Ads plugin and reports the platform version. onAttachedToEngine must run
 * first, since it keeps the binding that both factory calls read for the engine and application
 * context.
 */
package nativead

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

class NativeAdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var engineBinding: FlutterPlugin.FlutterPluginBinding

    enum class Method {
        initializeAdFactory,
        destroyAdFactory,
        getPlatformVersion,
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        engineBinding = binding
        channel = MethodChannel(binding.binaryMessenger, "admob_ads")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The method name must match an enum constant exactly; valueOf throws for any other name.
        when (Method.valueOf(call.method)) {
            Method.getPlatformVersion -> result.success("Android ${Build.VERSION.RELEASE}")
            Method.initializeAdFactory -> {
                // Registers under the id "admob_native_ad_factory", which destroyAdFactory uses to
                // unregister it.
                GoogleMobileAdsPlugin.registerNativeAdFactory(
                    engineBinding.flutterEngine, "admob_native_ad_factory",
                    NativeAdViewFactory(engineBinding.applicationContext)
                )
                result.success(null)
            }
            Method.destroyAdFactory -> {
                GoogleMobileAdsPlugin.unregisterNativeAdFactory(
                    engineBinding.flutterEngine, "admob_native_ad_factory")
                result.success(null)
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
