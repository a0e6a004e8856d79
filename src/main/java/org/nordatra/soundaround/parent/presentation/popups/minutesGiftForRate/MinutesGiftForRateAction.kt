/*
 * The only user action of the gift popup: its button click, handled by the view model.
 */
package org.nordatra.soundaround.parent.presentation.popups.minutesGiftForRate

sealed interface MinutesGiftForRateAction {
    data object OnPickUpGiftClick : MinutesGiftForRateAction
}
