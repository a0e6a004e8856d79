/*
 * Reads the system font weight adjustment on Android 12 and later, and uses zero on older
 * versions.
 */
package unnamed

import android.content.Context
import android.os.Build

fun createFontWeight(context: Context): WeightAdjustment {
    return WeightAdjustment(
        adjustment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.resources.configuration.fontWeightAdjustment
        } else 0
    )
}
