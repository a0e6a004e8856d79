package org.nordatra.experiments

/**
 * The user's parameters sent with the offers request.
 */
interface ContextProvider {

    fun getContext(): Map<String, Any>
}
