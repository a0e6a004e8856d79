/*
 * Reads a fragment argument as ProtectionLevelAchievementClaimedV2dot1Parameters for a
 * ReadOnlyProperty delegate, using the given key or, if none, the property's name.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.featurev2dot1

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class ArgsProvider(
    private val key: String?,
    private val default: Any?,
) : (Fragment, KProperty<*>) -> ProtectionLevelAchievementClaimedV2dot1Parameters {

    override fun invoke(
        thisRef: Fragment,
        property: KProperty<*>,
    ): ProtectionLevelAchievementClaimedV2dot1Parameters {
        val argName = key ?: property.name
        val arg = thisRef.arguments?.get(argName) ?: default
        // A value of any other type throws here, while null passes this check and reaches the cast
        // below.
        if (arg != null && arg !is ProtectionLevelAchievementClaimedV2dot1Parameters) {
            throw ClassCastException("Property for $argName has different class type")
        }
        return arg as ProtectionLevelAchievementClaimedV2dot1Parameters
    }
}
