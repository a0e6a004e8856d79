/*
 * Lists the one-off effects for a start screen: show with a parameter map, contact added, common
 * error, dismiss.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.start

import unnamed.BaseState

internal sealed interface StartEffect : BaseState {
    class ShowWithParams(val params: Map<String, Any>) : StartEffect
    data object ShowContactAdded : StartEffect
    data object ShowCommonError : StartEffect
    data object Dismiss : StartEffect
}
