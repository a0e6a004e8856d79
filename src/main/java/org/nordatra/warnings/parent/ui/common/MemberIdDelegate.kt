/*
 * Property getter returning the Long stored in a fragment's arguments, keyed by name or else the
 * property's name.
 */
package org.nordatra.warnings.parent.ui.common

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class MemberIdDelegate(
    private val name: String?,
    private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> Long {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): Long {
        val key = name ?: property.name
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // Only a boxed Long passes; an Int stored under the same key throws ClassCastException
        // here.
        if (value != null && value !is Long) {
            throw ClassCastException("Property for $key has different class type")
        }
        return value as Long
    }
}
