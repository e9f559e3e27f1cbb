// Stand-in for the analytics SDK's client (c6.Analytics, Mixpanel-like): it sends nothing and keeps
// the events it is given in memory, in the order given.
package c6

import org.json.JSONObject
import java.util.Collections
import java.util.UUID

class Analytics {

    class Event(val name: String, val properties: JSONObject?)

    class People {
        val properties = JSONObject()

        fun set(properties: JSONObject) {
            for (key in properties.keys()) {
                this.properties.put(key, properties.get(key))
            }
        }
    }

    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    private var distinctId: String = UUID.randomUUID().toString()

    private val people = People()

    fun identify(distinctId: String) {
        this.distinctId = distinctId
    }

    fun getPeople(): People? {
        return people
    }

    fun track(eventName: String, properties: JSONObject?) {
        events.add(Event(eventName, properties))
    }

    fun flush() {
    }

    fun getDistinctId(): String {
        return distinctId
    }
}
