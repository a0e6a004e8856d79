/*
 * Sealed set of parameterless events; each is a data object, so a when over CareEvent can be
 * exhaustive without an else branch.
 */
package unnamed

sealed interface CareEvent {
    data object OnCareDropDownFunctionClicked : CareEvent
    data object OnCareWithPlusDropDownFunctionClicked : CareEvent
    data object OnCareSelected : CareEvent
    data object OnCareWithPlusSelected : CareEvent
    data object OnCloseClicked : CareEvent
    data object OnContinueWithoutPaymentClicked : CareEvent
    data object OnYearSelected : CareEvent
    data object OnMonthSelected : CareEvent
    data object OnPaymentButtonClicked : CareEvent
    data object OnRestoreButtonClicked : CareEvent
}
