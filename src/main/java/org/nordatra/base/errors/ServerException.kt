package org.nordatra.base.errors

/**
 * The server answered with a non-zero error code.
 */
class ServerException(
    val statusCode: Int = 0,
    val errorText: String? = null,
) : Exception(errorText) {
    /** The server's text, under the name most callers read it. */
    val errorMessage: String? get() = errorText
}
