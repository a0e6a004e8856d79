package org.nordatra.app.activityes.correctlocation.fragments

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.family.parent.Child

/**
 * Reads a [Child] fragment argument by [name], or by the property name when [name] is null.
 * Falls back to [defaultValue] when the argument is absent.
 */
class ChildArgumentDelegate(
        private val name: String?,
        private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> Child {

    override operator fun invoke(thisRef: Fragment, property: KProperty<*>): Child {
        val key = name ?: property.name
        // Falls back to defaultValue when the bundle or key is absent. The Child was stored with
        // putSerializable.
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // A stored value of another type fails with a message naming the key.
        if (value != null && value !is Child) {
            throw ClassCastException("Property for $key has different class type")
        }
        return value as Child
    }

}
