package org.nordatra.ad_id

/**
 * The device's advertising id of its store; null when the store services give none.
 */
interface AdId {
    fun get(): String?
}
