package unnamed

/**
 * The upgrade-after-success paywall's actions on its close popup (written from its view model's and
 * screen's calls: not in the first commit): show the popup, and hide it.
 */
data object ShowUpgradeAlert : ContactsIntent

data object HideUpgradeAlert : ContactsIntent
