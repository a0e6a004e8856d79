package org.nordatra.app.fragments.chat

import androidx.fragment.app.Fragment

import unnamed.fe6
import unnamed.s96

// Reads a Boolean from the fragment arguments, falling back to the default value
class ChatWithKidFragmentBooleanArgument(private val key: String?, private val defaultValue: Any?) : fe6(2), Function2<Fragment, s96<*>, Boolean> {

    override fun invoke(thisRef: Fragment, property: s96<*>): Boolean {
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
