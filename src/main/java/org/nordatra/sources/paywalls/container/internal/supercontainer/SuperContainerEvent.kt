/*
 * Events the view model emits to the fragment, which publishes the close result or switches the
 * light status bar style.
 */
package org.nordatra.sources.paywalls.container.internal.supercontainer

import unnamed.BaseState
import unnamed.CloseResult

internal sealed interface SuperContainerEvent : BaseState {

    class ResultEvent(val result: CloseResult) : SuperContainerEvent

    class StatusBarStyleEvent(val toLight: Boolean) : SuperContainerEvent
}
