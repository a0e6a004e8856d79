package org.nordatra.app.newarch.screen.todoparent.creategoal

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.newarch.model.todo.Goal

/**
 * Reads a [Goal] from the fragment arguments, using the property name when no key is given.
 */
internal class GoalArgumentDelegate(
    private val key: String? = null,
    private val defaultValue: Any? = null,
) : (Fragment, KProperty<*>) -> Goal? {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): Goal? {
        val key = this.key ?: property.name
        // A missing key or stored null falls back to defaultValue.
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // Null is returned as is; any other non-Goal value throws ClassCastException naming the
        // key.
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $key has different class type")
        }

        return value as Goal?
    }
}
