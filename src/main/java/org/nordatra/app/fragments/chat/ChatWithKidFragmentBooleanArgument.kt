package org.nordatra.app.fragments.chat

import androidx.fragment.app.Fragment

import kotlin.reflect.KProperty

// Reads a Boolean from the fragment arguments, falling back to the default value
class ChatWithKidFragmentBooleanArgument(private val key: String?, private val defaultValue: Any?) : Function2<Fragment, KProperty<*>, Boolean> {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): Boolean {
        // Without a key, the delegated property's own name is the argument key.
        val name = key ?: property.name
        val result = thisRef.arguments?.get(name) ?: defaultValue

        // A null result passes this check, so only a non-Boolean value raises ClassCastException
        // here.
        if (result != null && result !is Boolean) {
            throw ClassCastException("Property for $name has different class type")
        }
        return result as Boolean
    }
}
