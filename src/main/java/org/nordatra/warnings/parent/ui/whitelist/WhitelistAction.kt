/*
 * Actions the sheet carries out: dismiss itself, or open a named screen for a child.
 */
package org.nordatra.warnings.parent.ui.whitelist

sealed interface WhitelistAction {
    object Dismiss : WhitelistAction
    class OpenScreen(
        val childId: String,
        val screenName: String,
    ) : WhitelistAction
}
