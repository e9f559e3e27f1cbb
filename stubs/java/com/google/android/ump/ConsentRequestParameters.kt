// Stand-in for UMP's ConsentRequestParameters (com.google.android.ump.ConsentRequestParameters) and
// its Builder; the stand-in's info update does not read it.
package com.google.android.ump

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {

    class Builder {
        private var tagForUnderAgeOfConsent = false

        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Boolean): Builder {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent
            return this
        }

        fun build(): ConsentRequestParameters {
            return ConsentRequestParameters(tagForUnderAgeOfConsent)
        }
    }
}
