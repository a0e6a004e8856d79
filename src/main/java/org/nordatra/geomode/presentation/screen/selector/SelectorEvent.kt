/*
 * One-shot effects that close the selector dialog, one also carrying the chosen mode.
 */
package org.nordatra.geomode.presentation.screen.selector

import unnamed.WatchIntervalMode

internal sealed class SelectorEvent {
    data object Close : SelectorEvent()
    data class CloseWithResult(val mode: WatchIntervalMode) : SelectorEvent()
}
