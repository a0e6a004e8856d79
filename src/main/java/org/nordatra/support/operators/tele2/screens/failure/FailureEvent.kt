package org.nordatra.support.operators.tele2.screens.failure

sealed interface FailureEvent {
    data object Retry : FailureEvent
    data object Support : FailureEvent
    data object Close : FailureEvent
}
