/*
 * Acts as a settings gate whose checked and visible states combine the child gate with two
 * offer-based experiments, one global and one RU. The enabled state is a separate local flag that
 * only setChecked changes. Both experiments are refreshed from the callback registered through
 * forEachMatching for items that report isSupported().
 */
package unnamed

class NewPlacementsFeature(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate,
) : SettingGateWithStatus {

    private val globalExperiment = GlobalPlacementsExperiment()
    private val ruExperiment = RuPlacementsExperiment()

    init {
        experimentChecker.forEachMatching({ it.isSupported() }) {
            globalExperiment.refresh()
            ruExperiment.refresh()
        }
    }

    /**
     * Only isEnabled reads this flag. isChecked ignores it and is recomputed on every call from
     * the gate and the experiments.
     */
    private var overrideEnabled = false

    override fun isEnabled() = overrideEnabled

    override fun isChecked(): Boolean {
        return experimentChecker.isGateOpen() && (ruExperiment.isNewComparison() || globalExperiment.isNewComparison())
    }

    override fun setChecked(isChecked: Boolean) {
        overrideEnabled = isChecked
    }

    override fun isVisible(): Boolean {
        return experimentChecker.isGateOpen() && (ruExperiment.isNewFull() || globalExperiment.isNewFull())
    }

    private inner class GlobalPlacementsExperiment : OfferCheckerBase(offersProvider) {

        override val protectionType = ExperimentGroup.NEW_PLACEMENTS_V3_GLOBAL

        /**
         * The variant comes from OfferCheckerBase. Any value other than these two strings makes
         * both checks false, which hides the setting and leaves it unchecked.
         */
        fun isNewComparison() = variant == "new_comparison"
        fun isNewFull() = variant == "new_full"
    }

    private inner class RuPlacementsExperiment : OfferCheckerBase(offersProvider) {

        override val protectionType = ExperimentGroup.NEW_PLACEMENTS_V3_RU

        fun isNewComparison() = variant == "new_comparison"
        fun isNewFull() = variant == "new_full"
    }
}
