// Stand-in for Google's native ad template view (com.google.android.ads.nativetemplates.TemplateView, from the
// googleads-mobile-android-native-templates sources): a FrameLayout that holds its style and native ad.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var nativeAd: NativeAd? = null

    private var styles: NativeTemplateStyle? = null

    fun setStyles(styles: NativeTemplateStyle) {
        this.styles = styles
    }

    /**
     * Only stores the ad; the real TemplateView fills its headline, body, icon and call-to-action
     * views from it.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
    }
}
