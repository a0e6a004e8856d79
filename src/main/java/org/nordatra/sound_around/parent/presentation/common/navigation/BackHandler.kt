package org.nordatra.sound_around.parent.presentation.common.navigation

/**
 * A screen that handles the back press itself; true means it was handled.
 */
interface BackHandler {
    fun interceptBack(): Boolean
}
