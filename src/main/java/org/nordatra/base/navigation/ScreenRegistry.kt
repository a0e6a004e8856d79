package org.nordatra.base.navigation

import androidx.fragment.app.Fragment

/** A screen or dialog that callers open by its number. */
class Screen(val id: Int, val create: () -> Fragment)

/**
 * The screens and dialogs opened by number (INavigator.showScreen(id), showDialog(id),
 * BackwardCompatibilityUtils): each feature's Koin module declares a Screen for each number it holds.
 */
class ScreenRegistry(screens: List<Screen>) {
    private val byId = screens.associateBy { it.id }

    fun create(id: Int): Fragment =
        byId[id]?.create?.invoke() ?: throw IllegalArgumentException("No screen under number $id")
}
