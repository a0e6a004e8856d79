package unnamed

import android.app.PendingIntent
import android.os.Build

/**
 * API 31+ requires PendingIntents to declare mutability; this adds FLAG_MUTABLE there and leaves
 * earlier flags unchanged.
 */
fun Int.addMutableFlag(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this or PendingIntent.FLAG_MUTABLE else this
