// Stand-in for Google's native ad template style (com.google.android.ads.nativetemplates.NativeTemplateStyle):
// the default style; the app sets none of its parts.
package com.google.android.ads.nativetemplates

class NativeTemplateStyle private constructor() {

    class Builder {
        fun build(): NativeTemplateStyle = NativeTemplateStyle()
    }
}
