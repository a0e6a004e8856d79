/*
 * A closed set of event destinations, one per service. Each holds an optional name that is null by
 * default.
 */
package unnamed

sealed class EventTarget {
    class FirebaseTarget(
        val firebaseName: String? = null
    ) : EventTarget()

    class FacebookTarget(
        val facebookName: String? = null
    ) : EventTarget()

    class AppsFlyerTarget(
        val appsflyerName: String? = null
    ) : EventTarget()
}
