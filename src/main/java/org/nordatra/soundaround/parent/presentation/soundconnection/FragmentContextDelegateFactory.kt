/*
 * Resolves a SoundConnectionContext from a fragment's argument bundle for a delegated property,
 * returning the stored value when it has that type and throwing otherwise.
 */
package org.nordatra.soundaround.parent.presentation.soundconnection

import androidx.fragment.app.Fragment
import unnamed.SoundConnectionContext
import kotlin.reflect.KProperty

internal class FragmentContextDelegateFactory(
    private val key: String?,
    private val defaultValue: SoundConnectionContext?
) : (Fragment, KProperty<*>) -> SoundConnectionContext {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): SoundConnectionContext {
        // A null key makes the property's own name the bundle key, so a property named
        // fragmentContext would be looked up under "fragmentContext".
        val name = key ?: property.name
        // A missing or null argument falls back to the default value
        val value = thisRef.arguments?.get(name) ?: defaultValue
        return when (value) {
            is SoundConnectionContext -> value
            // Reached only when the argument is absent or null and defaultValue is null too.
            null -> throw NullPointerException("null cannot be cast " +
                    "to non-null type org.nordatra.soundaround.parent.presentation.soundconnection.SoundConnectionContext"
            )
            else -> throw ClassCastException("Property for $name has different class type")
        }
    }
}
