package org.nordatra.support.geoinfo.internal.presentation.question

/**
 * The wrong-place survey as PinMenuQuestionViewModel keeps it: the one answer chosen (address, location, route or
 * other), the comment to "other", and what the answer leads to. The survey's screen reads it as its variants, its
 * input (open for "other"), its send button (once answered) and its additional action.
 */
internal data class PinMenuQuestionState(
    val isAnswered: Boolean = false,
    val isAddressSelected: Boolean = false,
    val isLocationSelected: Boolean = false,
    val isRouteSelected: Boolean = false,
    val isOtherSelected: Boolean = false,
    val showOtherComment: Boolean = false,
    val answer: Answer = Answer.NO,
    val comment: String = "",
) {
    enum class Answer { NO, SUPPORT, CORRECT }

    val isVariant1Selected: Boolean get() = isAddressSelected
    val isVariant2Selected: Boolean get() = isLocationSelected
    val isVariant3Selected: Boolean get() = isRouteSelected
    val isVariant4Selected: Boolean get() = isOtherSelected
    val isInputEnabled: Boolean get() = showOtherComment
    val inputtedText: String get() = comment
    val isSendEnabled: Boolean get() = isAnswered

    val additionalAction: GeoInfoQuestionState.AdditionalAction
        get() = when (answer) {
            Answer.NO -> GeoInfoQuestionState.AdditionalAction.NO
            Answer.SUPPORT -> GeoInfoQuestionState.AdditionalAction.SUPPORT
            Answer.CORRECT -> GeoInfoQuestionState.AdditionalAction.CORRECT
        }
}
