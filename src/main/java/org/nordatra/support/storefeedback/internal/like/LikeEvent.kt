package org.nordatra.support.storefeedback.internal.like

import unnamed.BaseState

/**
 * One-shot commands the container fragment reads from viewModel.actions.
 */
sealed interface LikeEvent: BaseState {

    data object ShowSuccessScreen: LikeEvent

    data object Dismiss: LikeEvent
}
