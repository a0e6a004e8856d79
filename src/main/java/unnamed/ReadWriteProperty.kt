/*
 * Adds a setValue operator to PropertyDelegate, letting var properties delegate writes as well.
 */
package unnamed

import kotlin.reflect.KProperty

interface ReadWriteProperty<T : Any?, V : Any?> : PropertyDelegate<T, V> {

    override operator fun getValue(thisRef: T, property: KProperty<*>): V

    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
