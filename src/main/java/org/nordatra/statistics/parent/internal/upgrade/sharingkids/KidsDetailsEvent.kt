/*
 * Closed set of user actions for the details screen; sealing keeps the view model's when
 * exhaustive.
 */
package org.nordatra.statistics.parent.internal.upgrade.sharingkids

internal sealed interface KidsDetailsEvent {
    data object OnLinkClick : KidsDetailsEvent

    data object OnInstallClick : KidsDetailsEvent

    data object OnHelpClick : KidsDetailsEvent

    data object OnDismiss : KidsDetailsEvent
}
