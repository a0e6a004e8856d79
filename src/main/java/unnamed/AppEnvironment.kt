package unnamed

import android.app.Application

/**
 * The application and whether it runs as a debug build, for code that has no context at hand.
 */
object AppEnvironment {
    lateinit var application: Application
        private set

    var isDebug: Boolean = false
        private set

    fun init(application: Application, isDebug: Boolean) {
        this.application = application
        this.isDebug = isDebug
    }
}
