package unnamed

import org.nordatra.utils.LocaleUtils

/**
 * What the app offers by the device's locale.
 */
object LocaleProvider {

    /** Moving a watch between its maker's app and this app's server is offered in Russian only. */
    @JvmStatic
    fun isWatchReconnectAvailable(): Boolean = LocaleUtils.isRuLocale()
}
