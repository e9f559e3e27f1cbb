/*
 * Holds one shared initialization flag that both ad managers check before loading.
 */
package ads

class AdsInitState {
    var initialized = false

    companion object {
        @JvmField
        val instance = AdsInitState()

        @JvmStatic
        fun getInstance(): AdsInitState = instance
    }
}
