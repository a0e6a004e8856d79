package org.nordatra.support.gratitude.internal.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Draws the gratitude screen; onClose is called when the user leaves it.
 */
interface GratitudeScreenProvider {

    @Composable
    fun Content(modifier: Modifier, onClose: () -> Unit)
}
