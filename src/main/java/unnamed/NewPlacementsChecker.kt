/*
 * Reports whether a new placement is enabled by combining a settings gate with a global and a
 * RuPlacementCheck experiment check. Matching gate events refresh both checks, and either one
 * reporting variant "new" suffices once the gate is enabled.
 */
package unnamed

class NewPlacementsChecker constructor(
  private val offersProvider: OffersProvider,
  private val experimentChecker: ChildSettingsGate,
) {
  private val globalChecker = GlobalPlacementCheck()
  private val ruChecker = RuPlacementCheck()

  init {
    experimentChecker.forEachMatching({ event: AgeRangeChecker -> event.isEnabled() }) {
      globalChecker.refresh()
      ruChecker.refresh()
    }
  }

  fun isNewPlacementEnabled(): Boolean =
    experimentChecker.isEnabled() && (globalChecker.isNew() || ruChecker.isNew())

  private inner class GlobalPlacementCheck : OfferCheckerBase(offersProvider) {
    private val placement = ExperimentGroup.NEW_PLACEMENTS_V4_GLOBAL
    override val protectionType: ExperimentGroup
      get() = placement

    // True only when the variant equals "new" exactly.
    fun isNew(): Boolean = variant == "new"
  }

  private inner class RuPlacementCheck : OfferCheckerBase(offersProvider) {
    private val placement = ExperimentGroup.NEW_PLACEMENTS_V4_RU
    override val protectionType: ExperimentGroup
      get() = placement

    fun isNew(): Boolean = variant == "new"
  }
}
