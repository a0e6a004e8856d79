package unnamed

import android.content.res.Configuration

/** Keeps the last configuration the launcher saw. */
class ConfigurationObserverImpl : ConfigurationObserver {

    var configuration: Configuration? = null
        private set

    override fun onConfigurationChanged(configuration: Configuration) {
        this.configuration = Configuration(configuration)
    }
}
