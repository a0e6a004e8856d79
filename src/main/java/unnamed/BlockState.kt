/*
 * Models whether blocking is off or active until a given date.
 */
package unnamed

import java.util.Date

sealed interface BlockState {
    data object Unblocked : BlockState
    data class Blocked(val until: Date) : BlockState
}
