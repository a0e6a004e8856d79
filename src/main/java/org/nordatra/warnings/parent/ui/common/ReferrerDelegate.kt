/*
 * Property getter returning the String stored in a fragment's arguments, keyed by name or else the
 * property's name.
 */
package org.nordatra.warnings.parent.ui.common

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class ReferrerDelegate(
    private val name: String?,
    private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> String? {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): String? {
        val key = name ?: property.name
        val value = thisRef.arguments?.get(key) ?: defaultValue
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        // The nullable cast means a missing entry, null arguments or null default simply return
        // null.
        return value as String?
    }
}
