// Stand-in for the push-messaging service that App starts (messaging.Messaging): there is no
// messaging server here, so start() registers nothing and no message ever arrives.
package messaging

class Messaging {

    var started = false
        private set

    fun start() {
        started = true
    }
}
