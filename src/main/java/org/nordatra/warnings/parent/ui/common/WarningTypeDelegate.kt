/*
 * Property getter returning the WarningType stored in a fragment's arguments, keyed by name or
 * else the property's name, falling back to defaultValue when absent.
 */
package org.nordatra.warnings.parent.ui.common

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.warnings.parent.api.model.WarningType

internal class WarningTypeDelegate(
    private val name: String?,
    private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> WarningType {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): WarningType {
        val key = name ?: property.name
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // The value written with putSerializable must still be a WarningType; otherwise
        // ClassCastException names the key, and null fails at the cast.
        if (value != null && value !is WarningType) {
            throw ClassCastException("Property for $key has different class type")
        }
        return value as WarningType
    }
}
