/*
 * Error screen arguments made of only a header and info text, passed unchanged to ErrorScreenArgs
 * with no extra fields.
 */
package org.nordatra.app.newarch.screen.errorScreen

import java.io.Serializable

class ErrorScreenCloseButtonArgs(
    errorScreenHeader: String,
    errorScreenInfoText: String
) : ErrorScreenArgs(
    errorScreenHeader = errorScreenHeader,
    errorScreenInfoText = errorScreenInfoText
), Serializable
