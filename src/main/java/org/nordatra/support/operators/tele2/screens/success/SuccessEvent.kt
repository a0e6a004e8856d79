package org.nordatra.support.operators.tele2.screens.success

sealed interface SuccessEvent {
    data object Close : SuccessEvent
    data object Back : SuccessEvent
}
