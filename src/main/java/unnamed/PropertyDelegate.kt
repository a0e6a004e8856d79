/*
 * Read-only property delegate contract: returns a V for a property on T.
 */
package unnamed

import kotlin.reflect.KProperty

public interface PropertyDelegate<T, V> {

    public operator fun getValue(
        thisRef: T, property: KProperty<*>,
    ): V
}
