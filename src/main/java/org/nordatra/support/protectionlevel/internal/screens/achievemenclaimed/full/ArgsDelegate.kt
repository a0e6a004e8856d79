/*
 * Implements a property delegate that reads a ProtectionLevelFullClaimedParameters object from a
 * fragment's arguments bundle on every access. The key is the given key or, if that is null, the
 * property's name. A missing entry falls back to default, and a value of any other type raises
 * ClassCastException.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Reads the screen parameters from the fragment arguments, using the property name when no key is given.
 */
class ArgsDelegate(
    private val key: String? = null,
    private val default: Any? = null,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): ProtectionLevelFullClaimedParameters {
        val argKey = key ?: property.name
        val value = thisRef.arguments?.get(argKey) ?: default
        return when {
            value == null -> {
                value as ProtectionLevelFullClaimedParameters
            }
            value is ProtectionLevelFullClaimedParameters -> {
                value as ProtectionLevelFullClaimedParameters
            }
            else -> {
                throw ClassCastException("Property for $argKey has different class type")
            }
        }
    }
}
