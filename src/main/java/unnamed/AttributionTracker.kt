package unnamed

import android.content.Context

/**
 * Install attribution: started once in the main process with the project's token.
 */
fun interface AttributionTracker {
    fun init(context: Context, token: String)
}
