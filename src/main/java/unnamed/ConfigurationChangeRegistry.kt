/*
 * Contract for adding and removing listeners that are handed Configuration values.
 */
package unnamed

import android.content.res.Configuration

interface ConfigurationChangeRegistry {

    fun addOnConfigurationChangedListener(listener: ValueConsumer<Configuration>)

    fun removeOnConfigurationChangedListener(listener: ValueConsumer<Configuration>)
}
