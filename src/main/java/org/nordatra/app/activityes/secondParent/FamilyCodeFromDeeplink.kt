/*
 * Pairs a family code with the deeplink it was parsed from.
 */
package org.nordatra.app.activityes.secondParent

import unnamed.WebDeeplink

data class FamilyCodeFromDeeplink(
    val familyCode: FamilyCode,
    val deeplink: WebDeeplink
)
