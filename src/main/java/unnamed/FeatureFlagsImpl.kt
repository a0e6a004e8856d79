/*
 * Implements four flag interfaces, and each of the six methods forwards to one injected experiment
 * or interactor without combining or caching results. Every call queries its source again, so
 * answers follow any change in those sources.
 */
package unnamed

class FeatureFlagsImpl(
    private val newUiFeature: NewUiFeature,
    private val shortContentCardExperiment: ShortContentCardGate,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val waitFullConnectionExperiment: FullConnectionOfferPolicy,
    private val personalisationExperiment: PersonalisationOffer,
    private val allArticlesExperiment: ArticlesExperimentFlag,
) : ExperimentFlags,
    FlagHolder,
    PaywallFlag,
    ExperimentChecker {

    /**
     * Depends only on the new-UI feature and ignores the other experiments.
     */
    override fun isEnabled(): Boolean {
        return newUiFeature.isEnabled()
    }

    override fun isPersonalisationEnabled(): Boolean {
        return personalisationExperiment.isNew()
    }

    override fun isWaitFullConnectionEnabled(): Boolean {
        return waitFullConnectionExperiment.shouldShowOffer()
    }

    override fun isVisible(): Boolean = upgradeToPremiumInteractor.isUpgradeAvailable()

    override fun isShortContentCardEnabled(): Boolean {
        return shortContentCardExperiment.canShowCards()
    }

    override fun isAllArticlesEnabled(): Boolean {
        return allArticlesExperiment.isNewVariantEnabled()
    }
}
