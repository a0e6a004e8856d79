/*
 * Property getter returning the WarningsStarter.FromFunction stored in a fragment's arguments,
 * found by name or, if name is null, by the property's name.
 */
package org.nordatra.warnings.parent.ui.common

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.warnings.parent.api.WarningsStarter

internal class FromFunctionDelegate(
    private val name: String?,
    private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> WarningsStarter.FromFunction {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): WarningsStarter.FromFunction {
        val key = name ?: property.name
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // Another type throws ClassCastException naming the key; null, from a missing entry and
        // null default, fails at the cast instead.
        if (value != null && value !is WarningsStarter.FromFunction) {
            throw ClassCastException("Property for $key has different class type")
        }
        return value as WarningsStarter.FromFunction
    }
}
