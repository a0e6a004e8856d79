/*
 * Property getter returning the Boolean stored in a fragment's arguments, keyed by name or else
 * the property's name.
 */
package org.nordatra.warnings.parent.ui.common

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class IsFromStatsDelegate(
    private val name: String?,
    private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> Boolean {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): Boolean {
        val key = name ?: property.name
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // A Boolean true under the key returns true; a missing entry with a null default fails at
        // the cast.
        if (value != null && value !is Boolean) {
            throw ClassCastException("Property for $key has different class type")
        }
        return value as Boolean
    }
}
