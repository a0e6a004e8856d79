/*
 * Supplies a fragment's ProtectionLevelAchievementClaimedParameters argument, reading it from the
 * fragment's arguments Bundle on every property access and falling back to a default value.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class ArgsDelegate(private val name: String?,private val defaultValue : ProtectionLevelAchievementClaimedParameters?): (Fragment, KProperty<*>) -> ProtectionLevelAchievementClaimedParameters{

    override fun invoke(thisRef: Fragment, property: KProperty<*>): ProtectionLevelAchievementClaimedParameters {
        // A null name makes the property's own name the Bundle key.
        val parameterName = name ?: property.name
        return (thisRef.arguments?.get(parameterName) ?: defaultValue).let {
            when (it) {
                null -> return@let null
                // A missing key with a null default reaches the NullPointerException below, and a
                // value of any other type throws ClassCastException.
                !is ProtectionLevelAchievementClaimedParameters -> throw ClassCastException("Property for $parameterName has different class type")
                else -> it
            }
        }
            ?: throw NullPointerException("null cannot be cast to non-null type org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature.ProtectionLevelAchievementClaimedParameters")
    }
}
