/*
 * Actions the fragment sends to the view model, each a singleton with a fixed readable toString.
 */
package org.nordatra.sources.paywalls.container.internal.supercontainer

internal sealed interface PaywallUiAction {

    data object PaywallOpenedAction : PaywallUiAction {
        override fun toString() = "OnPaywallOpened"
    }

    data object MessageBoxClosedAction : PaywallUiAction {
        override fun toString() = "OnMessageBoxClosed"
    }
}
