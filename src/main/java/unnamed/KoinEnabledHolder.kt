/*
 * A Koin component whose isEnabled check always reports true.
 */
package unnamed

import org.koin.core.component.KoinComponent

object KoinEnabledHolder : KoinComponent {
    fun isEnabled(): Boolean {
        return true
    }
}
