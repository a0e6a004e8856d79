package org.nordatra.base.utils

import android.content.Context
import java.io.IOException
import org.nordatra.base.R
import org.nordatra.base.errors.ServerException

/**
 * Turns an error into the message shown to the user: the server's own text when it sent one, a
 * connection message for network failures, a general one otherwise.
 */
class ErrorHandler(private val context: Context) {

    fun getErrorMessage(throwable: Throwable): String = when {
        throwable is ServerException && !throwable.errorText.isNullOrBlank() -> throwable.errorText
        throwable is IOException -> context.getString(R.string.base_error_no_connection)
        else -> context.getString(R.string.base_error_unknown)
    }
}
