/*
 * Error screen arguments that add a list of instruction strings to the shared header and info
 * text.
 */
package org.nordatra.app.newarch.screen.errorScreen

import java.io.Serializable

class ErrorScreenInstructionsArgs(
    errorScreenHeader: String,
    errorScreenInfoText: String,
    val instructions: List<String>
) : ErrorScreenArgs(
    errorScreenHeader = errorScreenHeader,
    errorScreenInfoText = errorScreenInfoText
), Serializable
