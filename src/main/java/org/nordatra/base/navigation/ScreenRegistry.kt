package org.nordatra.base.navigation

import androidx.fragment.app.Fragment
import unnamed.BaseArgs

/** A screen or dialog that callers open by its number; create gets the arguments its opener passes. */
class Screen(val id: Int, val create: (BaseArgs) -> Fragment)

/**
 * The screens and dialogs opened by number (INavigator.showScreen(id), showDialog(id),
 * BackwardCompatibilityUtils): each feature's Koin module declares a Screen for each number it holds.
 */
class ScreenRegistry(screens: List<Screen>) {
    private val byId = screens.associateBy { it.id }

    fun create(id: Int, arguments: BaseArgs = Arguments()): Fragment =
        byId[id]?.create?.invoke(arguments) ?: throw IllegalArgumentException("No screen under number $id")
}
