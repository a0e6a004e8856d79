/*
 * Holds a map in a volatile field, starting as an empty map, and looks keys up by casting that
 * field to Map on each read; the companion's field updater targets the same field.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicMapHolder<K : Any, V> {
  @Volatile private var current: Any = MapUtils.createEmptyMap<K, V>()
  
  operator fun get(key: K): V? {
    return (current as Map<K, V>)[key]
  }
  
  companion object {
    private val currentUpdater = AtomicReferenceFieldUpdater.newUpdater(
      AtomicMapHolder::class.java, Any::class.java, "current"
    )
  }
}
