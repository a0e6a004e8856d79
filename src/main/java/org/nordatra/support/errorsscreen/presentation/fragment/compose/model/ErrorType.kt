package org.nordatra.support.errorsscreen.presentation.fragment.compose.model

/**
 * What the error screen reports: no connection or a failed server call. The connection screens'
 * error type: ErrorScreenRouter opens this screen with it.
 */
typealias ErrorType = unnamed.ConnectionErrorType
