/*
 * Lists API error categories, each pairing a numeric code with a localized message; only NETWORK
 * has its own text, while the rest share the common error.
 */
package org.nordatra.app.api

import org.nordatra.app.R
import ru.hnau.androidutils.context_getters.StringGetter

enum class ApiExceptionType(
    val code: Int,
    val message: StringGetter
) {

    WATCH_NOT_CONNECTED(
        code = -11,
        message = StringGetter(R.string.app_error_common)
    ),
    SERVER(
        code = -121323,
        message = StringGetter(R.string.app_error_common)
    ),
    NETWORK(
        code = -121324,
        message = StringGetter(R.string.app_error_network)
    ),
    PARSE(
        code = -121325,
        message = StringGetter(R.string.app_error_common)
    ),
    UNKNOWN(
        code = -121326,
        message = StringGetter(R.string.app_error_common)
    );

    companion object {

        val DEFAULT = UNKNOWN

        /**
         * Null or unmatched codes give UNKNOWN, e.g. byCode(-11) is WATCH_NOT_CONNECTED and
         * byCode(500) is UNKNOWN.
         */
        fun byCode(code: Int?) = code
            ?.let { values().firstOrNull { it.code == code } }
            ?: DEFAULT
    }
}
