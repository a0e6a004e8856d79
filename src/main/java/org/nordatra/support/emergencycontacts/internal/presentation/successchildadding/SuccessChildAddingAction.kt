/*
 * Lists the two clicks the child-added dialog forwards to its view model.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.successchildadding

internal sealed interface SuccessChildAddingAction {
    data object OnButtonClick : SuccessChildAddingAction
    data object OnCloseClick : SuccessChildAddingAction
}
