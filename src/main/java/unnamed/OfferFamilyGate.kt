/*
 * Reports whether either the global or the RU family experiment has put the user in the "new"
 * variant, using two ExperimentFlag checks built on the same offers provider.
 */
package unnamed

class OfferFamilyGate(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ExperimentChecker
) {
    private val familyGlobal = FamilyGlobalCheck()
    private val familyRu = FamilyRuCheck()

    init {
        // The always-true predicate lets the block run for any match the checker reports,
        // refreshing both flags each time.
        experimentChecker.forEachMatching({ true }) {
            familyGlobal.refresh()
            familyRu.refresh()
        }
    }

    fun isNewFamily(): Boolean = familyGlobal.isNew() || familyRu.isNew()

    private inner class FamilyGlobalCheck :
        ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.FUNCTION_FAMILY_GLOBAL

        fun isNew(): Boolean = variant == "new"
    }

    private inner class FamilyRuCheck :
        ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.FUNCTION_FAMILY_RU

        fun isNew(): Boolean = variant == "new"
    }
}
