package org.nordatra.app.newarch.screen.errorScreen

import java.io.Serializable

class ErrorScreenTwoButtonsArgs(
    errorScreenHeader: String,
    errorScreenInfoText: String,
    val twoButtonsVariant: TwoButtonsVariant
) : ErrorScreenArgs(
    errorScreenHeader = errorScreenHeader,
    errorScreenInfoText = errorScreenInfoText
), Serializable
