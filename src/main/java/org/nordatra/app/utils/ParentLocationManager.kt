package org.nordatra.app.utils

import org.koin.java.KoinJavaComponent
import unnamed.UserProvider

/** Where the parent is, as far as the app knows it. */
object ParentLocationManager {

    /** Whether the user registered from [country]: the country of the registration's address, the user's "reg_ipc" setting. */
    @JvmStatic
    fun isInCountryByIp(country: CountryType): Boolean =
        KoinJavaComponent.get<UserProvider>(UserProvider::class.java).get()?.getSetting("reg_ipc")
            ?.equals(country.code, ignoreCase = true) == true
}
