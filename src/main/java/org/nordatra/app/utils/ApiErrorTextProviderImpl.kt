package org.nordatra.app.utils

import android.content.Context
import org.nordatra.app.R
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider

/**
 * The server's error codes get the server error text; failures without a code the common one.
 */
class ApiErrorTextProviderImpl(private val context: Context) : ApiErrorTextProvider {

    override fun getTextForCode(code: Int?): String =
        context.getString(if (code != null) R.string.app_error_server else R.string.app_error_common)

    override fun getErrorText(): String = context.getString(R.string.app_error_common)
}
