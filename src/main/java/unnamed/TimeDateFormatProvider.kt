/*
 * Creates a new 24-hour HH:mm formatter in the default locale on each call.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

object TimeDateFormatProvider : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("HH:mm", Locale.getDefault())
    }
}
