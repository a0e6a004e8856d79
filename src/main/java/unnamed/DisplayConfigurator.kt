package unnamed

import android.content.Context

/** Keeps the display setup the app runs with: the stored config and the window size in dp. */
object DisplayConfigurator {
    @Volatile
    var windowSize: WindowSize? = null
        private set
    @Volatile
    var config: String? = null
        private set

    @JvmStatic
    fun configure(context: Context, config: String?, windowSize: WindowSize) {
        this.config = config
        this.windowSize = windowSize
    }
}
