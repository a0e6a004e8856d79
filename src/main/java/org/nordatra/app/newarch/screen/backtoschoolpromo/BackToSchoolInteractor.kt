package org.nordatra.app.newarch.screen.backToSchoolPromo

/**
 * The back-to-school promo's rules. Written from its callers (not in the first commit): the sheet's
 * presenter reports a promo purchase here.
 */
internal class BackToSchoolInteractor(
    private val repository: BTSRepository
) {

    /** A parent who bought the promo is not offered its sheet by itself again. */
    fun onPurchaseSuccess() {
        repository.wasPopUpOpened = true
    }
}
