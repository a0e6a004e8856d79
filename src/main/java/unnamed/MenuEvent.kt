/*
 * Closed set of stateless menu events, each a data object, so a when over MenuEvent can be
 * exhaustive.
 */
package unnamed

sealed interface MenuEvent {
    data object OnLevelClick : MenuEvent
    data object OnRouteClick : MenuEvent
    data object OnShareClick : MenuEvent
    data object OnSettingsClick : MenuEvent
    data object OnLatestAppClick : MenuEvent
    data object OnSystemBackClick : MenuEvent
    data object OnCloseClick : MenuEvent
    data object OnButtonClick : MenuEvent
    data object OnDismiss : MenuEvent
}
