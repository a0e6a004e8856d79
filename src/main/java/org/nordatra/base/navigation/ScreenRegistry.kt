package org.nordatra.base.navigation

import androidx.fragment.app.Fragment
import unnamed.BaseArgs

/**
 * A screen or dialog that callers open by its number; create gets the arguments its opener passes.
 * Screens (showScreen) and dialogs (showDialog) are numbered apart: screen 13 and dialog 13 are two.
 */
class Screen(val id: Int, val isDialog: Boolean = false, val create: (BaseArgs) -> Fragment)

/**
 * The screens and dialogs opened by number (INavigator.showScreen(id), showDialog(id),
 * BackwardCompatibilityUtils): each feature's Koin module declares a Screen for each number it holds.
 */
class ScreenRegistry(screens: List<Screen>) {
    private val byId = screens.filterNot { it.isDialog }.associateBy { it.id }
    private val dialogsById = screens.filter { it.isDialog }.associateBy { it.id }

    fun create(id: Int, arguments: BaseArgs = Arguments()): Fragment =
        byId[id]?.create?.invoke(arguments) ?: throw IllegalArgumentException("No screen under number $id")

    /** A number declared only as a screen opens as a dialog too; a dialog of that number comes first. */
    fun createDialog(id: Int, arguments: BaseArgs = Arguments()): Fragment =
        (dialogsById[id] ?: byId[id])?.create?.invoke(arguments) ?: throw IllegalArgumentException("No dialog under number $id")
}
