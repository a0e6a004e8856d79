package org.nordatra.app.newarch.screen.backToSchoolPromo

import org.nordatra.auth.User

/**
 * The back-to-school promo's state. Written from its implementation, bottomSheet/BTSRepositoryImpl
 * (not in the first commit).
 */
internal interface BTSRepository {

    // The interface is a guess.
    /** Whether the promo's sheet was opened by itself once already. */
    var wasPopUpOpened: Boolean

    /** Whether the user's offer is the back-to-school one. */
    fun isBtsOfferActive(user: User): Boolean
}
