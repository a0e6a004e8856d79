/*
 * Lets a modifier node provider fill in focus properties through a callback.
 */
package unnamed

import androidx.compose.ui.focus.FocusProperties

interface FocusPropertiesCallback : ModifierNodeProvider {
    fun applyFocusProperties(focusProperties: FocusProperties)
}
