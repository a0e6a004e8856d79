/*
 * Exposes a paid flag as Compose State, so composables reading it recompose when it changes.
 */
package unnamed

import androidx.compose.runtime.State

interface BooleanSource {

    fun observeIsPaid(): State<Boolean>
}
