package unnamed

/**
 * Класс, отвечающий за проверку того, находится ли текущий пользователь
 * в эксперименте с разными видами экрана защиты ребенка.
 */
class ChildProtectionOffers(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate,
    private val protectionLevelInteractor: ChildActions,
    private val childrenUtils: ChildRepository2,
    private val internalInteractor: InternalProtectionLevelInteractor
) {

    /**
     * This becomes true once the callback has run, and onStart acts only after that. Whichever of
     * the callback and onStart comes second clears the selection and starts the interactor.
     */
    private var onResumeSkipped = false
    private var isStarted = false
    /**
     * These are initialized before init, which uses both checkers.
     */
    private val globalOfferChecker = GlobalOfferChecker()
    private val ruOfferChecker = RuOfferChecker()

    init {
        experimentChecker.forEachMatching({ it.isSupported() }) {
            globalOfferChecker.refresh()
            ruOfferChecker.refresh()

            onResumeSkipped = true
            if (isStarted && (ruOfferChecker.isNewOffer() || globalOfferChecker.isNewOffer())) {
                protectionLevelInteractor.clearSelection()
                internalInteractor.start()
            }
        }
    }

    fun onStart() {
        isStarted = true
        if (!onResumeSkipped) return
        if (ruOfferChecker.isNewOffer() || globalOfferChecker.isNewOffer()) {
            protectionLevelInteractor.clearSelection()
            internalInteractor.start()
        }
    }

    fun shouldShowOffers(): Boolean {
        val isOfferCheckActive = experimentChecker.isEnabled()
        // Both the experiment gate and a "new" variant in either checker are required.
        return isOfferCheckActive && (globalOfferChecker.isNewOffer() || ruOfferChecker.isNewOffer())
    }

    /**
     * Класс, проверяющий, находится ли текущий пользователь
     * в общем эксперименте с разными видами экрана защиты.
     */
    private inner class GlobalOfferChecker : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.CHILD_PROTECTION_GLOBAL
        fun isNewOffer() = getVariant() == "new"
    }

    /**
     * Класс, проверяющий, находится ли текущий пользователь
     * в эксперименте для России с разными видами экрана защиты.
     */
    private inner class RuOfferChecker : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.CHILD_PROTECTION_RU
        fun isNewOffer() = getVariant() == "new"
    }

}
