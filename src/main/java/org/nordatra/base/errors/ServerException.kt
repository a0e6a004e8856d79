package org.nordatra.base.errors

/**
 * The server answered with a non-zero error code.
 */
class ServerException(
    val statusCode: Int = 0,
    val errorText: String? = null,
) : Exception(errorText)
