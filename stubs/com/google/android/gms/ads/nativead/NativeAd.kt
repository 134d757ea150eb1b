// Stand-in for the Mobile Ads SDK's native ad classes: an ad's assets and its views.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAd(val headline: String?, val body: String?, val icon: Image?, val store: String?, val price: String?, val advertiser: String?) {
    class Image(val drawable: Drawable)
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * These are plain fields here; the SDK's setters also register the views with the ad.
     */
    var iconView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var mediaView: MediaView? = null
    var callToActionView: View? = null
    var adChoicesView: AdChoicesView? = null
    var starRatingView: View? = null
    var nativeAd: NativeAd? = null
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class AdChoicesView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
