// Stand-in for Google Play services' ads-identifier (not served by a registry here): only the members the app
// calls. It answers as a device without Play services does: no advertising id.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    @Throws(IOException::class)
    fun getAdvertisingIdInfo(context: Context): Info =
        throw IOException("Google Play services are not available")
}
