package org.nordatra.migrate_to_ru_gmd

/** Offers the user of the global app to install the regional one: a banner on the map and a popup. */
interface MigrateToRuGmd {
    /** Shows the offer popup over the activity in front (a push or the banner's button asks for it). */
    fun showPopupOfferToInstallRuGmd()

    /** Shows the popup when the user's flag asks for it and the last automatic show is 24 hours old; true if shown. */
    fun showPopupOfferToInstallRuGmdIfNeeded(): Boolean

    fun shouldShowBannerOfferToInstallRuGmd(): Boolean
}
