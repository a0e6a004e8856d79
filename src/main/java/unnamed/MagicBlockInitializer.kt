/*
 * Initialization only calls restartToLauncher on the given context.
 */
package unnamed

import android.content.Context

fun initialize(context: Context) {
    context.restartToLauncher()
}
