// Stand-in for the Google Mobile Ads Flutter plugin: native ad factories by engine and id.
package io.flutter.plugins.googlemobileads

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.embedding.engine.FlutterEngine

class GoogleMobileAdsPlugin {
    interface NativeAdFactory {
        fun createNativeAd(nativeAd: NativeAd, customOptions: MutableMap<String, Any>?): NativeAdView
    }

    companion object {
        val factories = mutableMapOf<Pair<FlutterEngine, String>, NativeAdFactory>()

        /**
         * Here a repeated id replaces the old factory; the real plugin keeps the first one.
         */
        fun registerNativeAdFactory(engine: FlutterEngine, factoryId: String, factory: NativeAdFactory) =
            factories.put(engine to factoryId, factory) == null

        fun unregisterNativeAdFactory(engine: FlutterEngine, factoryId: String) = factories.remove(engine to factoryId)
    }
}
