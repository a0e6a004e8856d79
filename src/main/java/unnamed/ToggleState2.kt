/*
 * Process-wide flag, false at start; enable sets it true and nothing resets it.
 */
package unnamed

import kotlin.jvm.JvmStatic

object ToggleState2 {

    private var enabled = false

    private val TAG = ToggleState2::class.java.canonicalName

    @JvmStatic
    fun enable() {

        enabled = true
    }
}
