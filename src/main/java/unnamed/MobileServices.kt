package unnamed

import android.content.Context

/**
 * The mobile services the app runs on: the build's store, when the device has its services.
 * Set once at start by App.
 */
object MobileServices {
    var market: MarketType? = null
        private set

    fun init(context: Context, vendor: VendorProvider, services: ServicesProvider) {
        val market = vendor.get()
        val available = when (market) {
            MarketType.Google -> services.isGoogleAvailable()
            MarketType.Huawei -> services.isHuaweiAvailable()
        }
        this.market = if (available) market else null
    }
}
