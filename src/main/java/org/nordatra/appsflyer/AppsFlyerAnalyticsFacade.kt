/*
 * Attribution contract: start the SDK with a key, log events, register conversion listeners and
 * read the device ID.
 */
package org.nordatra.appsflyer

interface AppsFlyerAnalyticsFacade {
    fun init(appsflyerKey: String)
    fun trackEvent(event: String, params: Map<String, Any?>? = null)
    fun addListener(listener: AppsFlyerFacadeListener)
    fun removeListener(listener: AppsFlyerFacadeListener)
    fun getId(): String?
}
