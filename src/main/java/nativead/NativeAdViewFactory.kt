/*
 * Builds a native ad view from the native_ad layout for each ad, filling icon, headline, body and
 * a store-or-price line, and binds each child view to its NativeAdView slot. Assigning nativeAd
 * comes after every slot view is set.
 */
package nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

class NativeAdViewFactory(private val context: Context) : GoogleMobileAdsPlugin.NativeAdFactory {
    override fun createNativeAd(nativeAd: NativeAd, customOptions: MutableMap<String, Any>?): NativeAdView {
        // Inflated with no parent; the layout root must be a NativeAdView or the cast throws.
        val adView = LayoutInflater.from(context).inflate(R.layout.native_ad, null) as NativeAdView
        val adAttribution: TextView = adView.findViewById(R.id.ad_attribution)

        val icon = nativeAd.icon
        val iconView: ImageView = adView.findViewById(R.id.ad_app_icon)

        // Attribution shows only when the ad has an icon; INVISIBLE keeps its space.
        if (icon != null) {
            adAttribution.visibility = View.VISIBLE
            iconView.setImageDrawable(icon.drawable)
        } else {
            adAttribution.visibility = View.INVISIBLE
        }

        adView.iconView = iconView

        val headline: TextView = adView.findViewById(R.id.ad_headline)
        headline.text = nativeAd.headline
        adView.headlineView = headline

        val body: TextView = adView.findViewById(R.id.ad_body)
        body.text = nativeAd.body
        // A null or empty body is hidden but still registered as the body view.
        body.visibility = if (nativeAd.body.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        adView.bodyView = body

        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.adChoicesView = adView.findViewById<AdChoicesView>(R.id.ad_choices)

        // The ad_price text is bound as the star-rating view; with store "Play" and price "$1" it
        // formats ad_store_price with both, store alone shows the store, neither falls back to the
        // advertiser.
        adView.starRatingView = adView.findViewById<TextView>(R.id.ad_price)?.apply {
            text = when {
                nativeAd.store != null && nativeAd.price != null -> adView.context.getString(R.string.ad_store_price, nativeAd.store, nativeAd.price)
                nativeAd.store != null -> nativeAd.store
                nativeAd.price != null -> adView.context.getString(R.string.ad_price, nativeAd.price)
                else -> nativeAd.advertiser
            }
        }

        adView.nativeAd = nativeAd
        return adView
    }
}
