/*
 * Sealed base for error screen arguments, holding the header and info text that every subclass
 * passes up.
 */
package org.nordatra.app.newarch.screen.errorScreen

import java.io.Serializable

sealed class ErrorScreenArgs(
    val errorScreenHeader: String,
    val errorScreenInfoText: String
): Serializable
