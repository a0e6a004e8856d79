package org.nordatra.support.errorsscreen.presentation.fragment.compose.model

/**
 * What the error screen reports: no connection or a failed server call.
 */
enum class ErrorType {
    NO_INTERNET,
    SERVER_ERROR,
}
