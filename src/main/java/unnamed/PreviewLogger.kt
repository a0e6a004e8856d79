/*
 * Gives static error and warning helpers that write to the Android log under one fixed tag; a
 * warning may omit its throwable.
 */
package unnamed

import android.util.Log

class PreviewLogger {

    companion object LOGGER {

        private val TAG = "PreviewLogger"

        fun logError(message: String, throwable: Throwable?) {

            Log.e(TAG, message, throwable)
        }

        fun logWarning(message: String, throwable: Throwable? = null) {
            Log.w(TAG, message, throwable)
        }
    }
}
