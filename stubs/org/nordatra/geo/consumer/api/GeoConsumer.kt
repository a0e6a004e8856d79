// Stand-in for the geo consumer SDK (org.nordatra.geo.consumer.api.GeoConsumer): its Dagger graph and
// the geo network library it rests on are not in the build. Only the member the app calls.
package org.nordatra.geo.consumer.api

object GeoConsumer {
    var apiKey: String? = null
        private set
    var token: String? = null
        private set

    /** Keeps the credentials the SDK's connection would use. */
    @JvmStatic
    fun activate(apiKey: String, token: String) {
        this.apiKey = apiKey
        this.token = token
    }
}
