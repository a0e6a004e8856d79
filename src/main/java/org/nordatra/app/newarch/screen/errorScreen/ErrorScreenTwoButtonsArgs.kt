/*
 * Error screen arguments that add a ConnectivityState, stored as twoButtonsVariant, to the shared
 * header and info text.
 */
package org.nordatra.app.newarch.screen.errorScreen

import java.io.Serializable
import unnamed.ConnectivityState

class ErrorScreenTwoButtonsArgs(
    errorScreenHeader: String,
    errorScreenInfoText: String,
    val twoButtonsVariant: ConnectivityState
) : ErrorScreenArgs(
    errorScreenHeader = errorScreenHeader,
    errorScreenInfoText = errorScreenInfoText
), Serializable
