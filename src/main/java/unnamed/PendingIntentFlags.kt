package unnamed

import android.app.PendingIntent
import android.os.Build

internal object PendingIntentFlags {
    fun addImmutableFlag(flags: Int): Int {
        // From Android 12 a mutability flag is required; older versions keep the flags unchanged.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags or PendingIntent.FLAG_IMMUTABLE
        } else {
            flags
        }
    }

    @JvmStatic
    fun addMutableFlag(flags: Int): Int {
        // From Android 12 a mutability flag is required; FLAG_MUTABLE lets the receiver fill in the intent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags or PendingIntent.FLAG_MUTABLE
        } else {
            flags
        }
    }
}
