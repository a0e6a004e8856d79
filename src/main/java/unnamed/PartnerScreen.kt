package unnamed

import org.nordatra.app.newarch.service.Preferences

/** The partner's screen is available once a partner's page address is stored for the user. */
class PartnerScreen(private val preferences: Preferences) {

    fun isAvailable(): Boolean = preferences.getPartnersPaymentUrl().isNotEmpty()
}
