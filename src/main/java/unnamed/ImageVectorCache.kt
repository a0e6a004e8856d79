/*
 * Caches cj5 vectors by theme and resource id through weak references, so an entry can disappear
 * once nothing else holds it. get returns null both for a missing entry and for a collected one,
 * and prune removes both collected entries and entries hit by a configuration change.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import java.lang.ref.WeakReference

class ImageVectorCache {
    private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun clear() {
        cache.clear()
    }

    fun get(key: Key): ImageVectorEntry? = cache[key]?.get()

    fun prune(configChanges: Int) {
        val it = cache.iterator()
        while (it.hasNext()) {
            val entry = it.next().value.get()
            // Removes entries whose configFlags share any bit with the changed configuration bits,
            // as well as entries already collected.
            if (entry == null || Configuration.needNewResources(configChanges, entry.configFlags)) {
                it.remove()
            }
        }
    }

    fun put(key: Key, imageVectorEntry: ImageVectorEntry) {
        cache[key] = WeakReference(imageVectorEntry)
    }

    /**
     * Two keys are equal only when both the theme and the id match.
     */
    data class Key(private val theme: Resources.Theme, private val id: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Key) return false
            return theme == other.theme && id == other.id
        }
        override fun hashCode(): Int {
            var result = theme.hashCode()
            result = 31 * result + id.hashCode()
            return result
        }

    }

    data class ImageVectorEntry(
        val imageVector: cj5,
        val configFlags: Int
    )
}
