package org.nordatra.base.navigation

/**
 * Holds the navigator of the screen host while it is in the foreground; null otherwise.
 */
class NavigatorHolder {
    var navigator: INavigator? = null
}
