package org.nordatra.app.activityes.secondParent

import org.nordatra.deeplink.WebDeeplink

/**
 * Parsed family code kept together with the deeplink it was read from.
 */
data class FamilyCodeFromDeeplink(
    val familyCode: FamilyCode,
    val deeplink: WebDeeplink
)
