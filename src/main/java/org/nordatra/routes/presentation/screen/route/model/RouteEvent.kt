/*
 * Defines one event value, NO_DATA, for the route screen.
 */
package org.nordatra.routes.presentation.screen.route.model

enum class RouteEvent {
    NO_DATA
}
