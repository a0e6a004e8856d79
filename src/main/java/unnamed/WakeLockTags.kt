/*
 * Keeps a tag string per wake lock, and an entry drops once its lock becomes unreachable.
 */
package unnamed

import android.os.PowerManager
import java.util.WeakHashMap

private object WakeLockTags {
    val wakeLockTags: WeakHashMap<PowerManager.WakeLock, String> = WeakHashMap<PowerManager.WakeLock, String>()
}
