/*
 * Supplies the realtime feature's texts and asset ids. The string getters resolve through
 * ResourcesProvider on every call, while the raw and drawable getters return bare resource ids for
 * the caller to load.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.support.realtime.R

class RealtimeResources(private val resourcesProvider: ResourcesProvider) {

    fun getButtonTitle() = resourcesProvider.getString(R.string.realtime_button_title)

    fun getBleRawId() = R.raw.realtime_ble

    fun getBleBackgroundId() = R.drawable.realtime_ble_background

    fun getBleTitle() = resourcesProvider.getString(R.string.realtime_ble_title)

    fun getBleSubtitle() = resourcesProvider.getString(R.string.realtime_ble_subtitle)
}
