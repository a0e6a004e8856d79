package org.nordatra.app.activityes.secondParent

/** A family code taken from a deeplink: the other parent's account hash. */
data class FamilyCode(val value: String)
