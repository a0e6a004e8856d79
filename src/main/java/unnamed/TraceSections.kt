/*
 * Wraps android.os.Trace; beginSection always returns null and endSection ignores that handle.
 */
package unnamed

import android.os.Trace

object TraceSections {

    fun beginSection(name: String): Any? {
        Trace.beginSection(name)

        return null
    }

    fun endSection(handle: Any?) {
        Trace.endSection()
    }
}
