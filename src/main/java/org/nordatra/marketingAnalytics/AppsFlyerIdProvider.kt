/*
 * Supplies a string identifier through getId; implementations decide where it comes from.
 */
package org.nordatra.marketingAnalytics

interface AppsFlyerIdProvider {
    fun getId(): String
}
