/*
 * Decides whether real feedback is on: the child settings gate must be enabled and either the
 * global or RU experiment group must report variant "new". In init, ActiveFilter and a callback
 * that refreshes both offer checkers are passed to forEachMatching; isFeedbackEnabled then reads
 * their variants.
 */
package unnamed

internal class ExperimentalOffersGate(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate
) {

    /**
     * Declared before init because property initializers and init run in source order, so both
     * checkers exist when the init callback refreshes them.
     */
    private val globalChecker = RealFeedbackGlobalChecker()

    private val ruChecker = RealFeedbackRuChecker()

    init {
        experimentChecker.forEachMatching(ActiveFilter) {
            globalChecker.refresh()
            ruChecker.refresh()
        }
    }

    fun isFeedbackEnabled() =
        experimentChecker.isEnabled() && (globalChecker.isNewVariant() || ruChecker.isNewVariant())

    private inner class RealFeedbackGlobalChecker : OfferCheckerBase(offersProvider) {
        override val protectionType = ExperimentGroup.REAL_FEEDBACK_GLOBAL

        fun isNewVariant() = getVariant() == "new"
    }

    private inner class RealFeedbackRuChecker : OfferCheckerBase(offersProvider) {
        override val protectionType = ExperimentGroup.REAL_FEEDBACK_RU

        fun isNewVariant() = getVariant() == "new"
    }
}
