/*
 * Decides whether the new-order promo is offered. It requires three things: the experiment gate is
 * enabled, the user's settings hold both an app version and a first-install time, and the global
 * or Russian experiment returns the "new" variant. On construction, both experiments are refreshed
 * through forEachMatching, for entries that are supported while the install counts as new.
 */
package unnamed

internal class PromoOffersGate(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate,
    private val userProvider: UserProvider,
) {

    private val newOrderGlobal = NewOrderGlobalExperiment()
    private val newOrderRu = NewOrderRuExperiment()

    init {
        experimentChecker.forEachMatching(
            filter = {
                it.isSupported() && isNewInstall()
            },
            action = {
                newOrderGlobal.refresh()
                newOrderRu.refresh()
            }
        )
    }

    /**
     * Returns true only when both settings are present; a null user or null settings yields false
     * through the safe calls.
     */
    private fun isNewInstall(): Boolean {
        val appVersion = userProvider.get()?.getSettings()?.get(PromoOffersGate.APP_VERSION)
        return appVersion != null &&
            userProvider.get()?.getSettings()?.get(PromoOffersGate.FIRST_INSTALL_TIME) != null
    }

    fun isNewOrderAvailable(): Boolean =
        experimentChecker.isEnabled()
            && isNewInstall()
            && (newOrderGlobal.isNewUser() || newOrderRu.isNewUser())

    private inner class NewOrderGlobalExperiment : OfferCheckerBase(offersProvider) {

        override val protectionType: ExperimentGroup = ExperimentGroup.PROMO_NEW_ORDER_GLOBAL

        fun isNewUser() = getVariant() == VARIANT_NEW
    }

    private inner class NewOrderRuExperiment : OfferCheckerBase(offersProvider) {

        override val protectionType: ExperimentGroup = ExperimentGroup.PROMO_NEW_ORDER_RU

        fun isNewUser() = getVariant() == VARIANT_NEW
    }

    internal companion object {
        private const val VARIANT_NEW = "new"
        private const val APP_VERSION = "android_app_version"
        private const val FIRST_INSTALL_TIME = "first_install_android"
    }
}
