package org.nordatra.urls.domain

/**
 * Fixed links of the app.
 */
interface LinksProvider {
    val privacyPolicyUrlForMegafon: String
}
