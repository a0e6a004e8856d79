/*
 * Lists the states of the place history screen; only NoData carries values, which toNoDataState
 * turns into view text.
 */
package org.nordatra.places.presentation.screen.placeHistory

internal sealed class PlaceHistoryState {
    data object LastEmittedData : PlaceHistoryState()

    data object NetworkError : PlaceHistoryState()

    data object DataError : PlaceHistoryState()

    data class NoData(
        val childName: String,
        val isGirl: Boolean,
        val placeName: String,
        val type: NoDataType
    ) : PlaceHistoryState()

    /**
     * Picks which of three text sets toNoDataState uses.
     */
    enum class NoDataType {
        ASK_TURN_ON_NOTIFICATIONS,
        GOT_IT,
        GOT_IT_AFTER_TURNING_ON_NOTIFICATIONS,
    }
}
