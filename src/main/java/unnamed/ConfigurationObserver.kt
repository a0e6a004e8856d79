package unnamed

import android.content.res.Configuration

/** Told of every configuration the launcher sees. */
interface ConfigurationObserver {
    fun onConfigurationChanged(configuration: Configuration)
}
