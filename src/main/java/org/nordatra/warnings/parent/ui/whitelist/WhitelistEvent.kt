/*
 * User-driven events the sheet reports to its view model: dismissal and the two button clicks.
 */
package org.nordatra.warnings.parent.ui.whitelist

sealed interface WhitelistEvent {
    object SheetDismissed : WhitelistEvent
    object PrimaryClicked : WhitelistEvent
    object SecondaryClicked : WhitelistEvent
}
