/*
 * Sealed, Serializable base holding an error screen's header and info text.
 */
package unnamed

import java.io.Serializable

sealed class ErrorScreenContent(
    val errorScreenHeader: String,
    val errorScreenInfoText: String
) : Serializable
