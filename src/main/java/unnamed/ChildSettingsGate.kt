/*
 * Declares boolean checks that gate child settings: support, visibility, licensing, premium
 * status, parent verification, age range and child ownership. forEachMatching runs an action
 * according to an AgeRangeChecker filter.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildSettingsGate {
    fun isEnabled(): Boolean
    fun isVisible(): Boolean
    fun isSupported(): Boolean
    fun isParentVerified(): Boolean
    fun isAgeInRange(lowerAge: Int, upperAge: Int): Boolean
    fun isChildOwned(child: Child): Boolean
    fun isLicensed(): Boolean
    fun isActive(): Boolean
    fun isPremium(): Boolean
    fun forEachMatching(filter: (AgeRangeChecker) -> Boolean, action: () -> Unit)
    fun isUnlocked(): Boolean
}
