/*
 * Resolves a fragment's MegafonFailureContext from its arguments bundle: the key is the given key
 * or else the property name, a stored or default value of that type is returned, and anything else
 * throws.
 */
package org.nordatra.support.operators.megafon.presentation.failure.view

import androidx.fragment.app.Fragment
import org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext
import kotlin.reflect.KProperty

/** Reads the failure context from the fragment arguments, falling back to the default value. */
internal class MegafonFailureContextDelegate(
    private val key: String?,
    private val defaultValue: MegafonFailureContext?
) : (Fragment, KProperty<*>) -> MegafonFailureContext {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): MegafonFailureContext {
        val key = this.key ?: property.name
        // A missing argument falls back to defaultValue; with a null default, this reaches the
        // NullPointerException branch.
        val value = thisRef.arguments?.get(key) ?: defaultValue
        if (value != null && value is MegafonFailureContext) {
            return value
        } else if (value != null) {
            // A non-null value of another type, such as a String stored under the key, ends up
            // here.
            throw ClassCastException("Property for $key has different class type")
        } else {
            throw NullPointerException("null cannot be cast to non-null type org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext")
        }
    }
}
