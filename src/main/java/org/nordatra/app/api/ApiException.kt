/*
 * Wraps a failed API result in an exception whose type is chosen by the result's code and whose
 * message is that type's localized text.
 */
package org.nordatra.app.api

import org.nordatra.network.APIResult
import ru.hnau.androidutils.utils.ContextConnector

class ApiException private constructor(
    val type: ApiExceptionType,
    code: Int? = null,
    cause: Exception? = null
) : Exception(type.message.get(ContextConnector.context), cause) {

    /**
     * A null code falls back to the type's own code.
     */
    val code: Int = code ?: type.code

    companion object {

        val UNDEFINED = ApiException(ApiExceptionType.UNKNOWN)
    }

    constructor(result: APIResult<*>?) : this(
        type = ApiExceptionType.byCode(result?.code),
        code = result?.code,
        cause = result?.exception
    )
}
