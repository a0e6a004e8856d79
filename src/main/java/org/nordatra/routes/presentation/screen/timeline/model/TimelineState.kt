/*
 * The screen's display modes: data, network error, server error, or old version.
 */
package org.nordatra.routes.presentation.screen.timeline.model

enum class TimelineState {
    DATA, NETWORK_ERROR, SERVER_ERROR, OLD_PINGO
}
