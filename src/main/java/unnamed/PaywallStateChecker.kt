/*
 * Reports active when either of two experiment checks, a global group and an RU group, has the
 * variant "new". Both inner checkers read through the shared offersProvider via OfferCheckerBase.
 * isActive is recomputed on every read, and the RU check runs only when the global one is false.
 */
package unnamed

class PaywallStateChecker(private val offersProvider: OffersProvider) : Activatable2 {
    private val globalChecker = PaywallBeforeFullRegGlobalChecker()
    private val ruChecker = PaywallBeforeFullRegRuChecker()

    override val isActive: Boolean
        get() = (globalChecker.isNewUser() || ruChecker.isNewUser())

    private inner class PaywallBeforeFullRegGlobalChecker : OfferCheckerBase(offersProvider) {
        override val protectionType = ExperimentGroup.PAYWALL_BEFORE_FULL_REG_GLOBAL

        fun isNewUser(): Boolean {
            return variant == "new"
        }
    }

    private inner class PaywallBeforeFullRegRuChecker : OfferCheckerBase(offersProvider) {
        override val protectionType = ExperimentGroup.PAYWALL_BEFORE_FULL_REG_RU

        fun isNewUser(): Boolean {
            return variant == "new"
        }
    }
}
