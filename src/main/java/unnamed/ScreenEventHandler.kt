/*
 * Receives a screen's events through one callback each, and its companion exposes every callback
 * as a function value that takes the handler first, so it can be stored and invoked later, plus a
 * factory for a default handler.
 */
package unnamed

import androidx.compose.ui.Modifier

interface ScreenEventHandler {
    fun onPageSelected(page: Int)
    fun onSearchChanged(query: ng6)
    fun onItemAction(itemId: mv2)
    fun onSortChanged(sortType: id7)
    fun onModifierChanged(modifier: Modifier)
    fun onStateChanged(state: vu1)
    fun onTitleChanged(title: lmd)

    companion object {
        // These are unbound references: pageAction(handler, 2) runs handler.onPageSelected(2).
        val pageAction: (ScreenEventHandler, Int) -> Unit =
            ScreenEventHandler::onPageSelected

        val searchAction: (ScreenEventHandler, ng6) -> Unit =
            ScreenEventHandler::onSearchChanged

        val itemAction: (ScreenEventHandler, mv2) -> Unit =
            ScreenEventHandler::onItemAction

        val sortAction: (ScreenEventHandler, id7) -> Unit =
            ScreenEventHandler::onSortChanged

        val modifierAction: (ScreenEventHandler, Modifier) -> Unit =
            ScreenEventHandler::onModifierChanged

        val stateAction: (ScreenEventHandler, vu1) -> Unit =
            ScreenEventHandler::onStateChanged

        val titleAction: (ScreenEventHandler, lmd) -> Unit =
            ScreenEventHandler::onTitleChanged

        private val initialState: () -> ScreenEventHandler = { sh6(true) }
        // The factory comes from sh6.K.a().
        val defaultState: () -> ScreenEventHandler = sh6.K.a()
    }
}
