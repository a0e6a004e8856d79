package unnamed

/**
 * The offer shown after the splash: the special yearly offer a new user gets for the first 48
 * hours. A launch with no user yet prepares it; once the splash's experiments loaded, init() fixes
 * the new user's group of it. A launch with a user leaves it as it stands.
 */
internal class SplashOffers(offersProvider: OffersProvider) : SplashOfferGate, SplashOffersController, ActiveCheck {

    private val firstOffer = object : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup
            get() = ExperimentGroup.FIRST_OFFER_48_HOURS_EXPERIMENT

        // Active by the offers' isExperimentActive is a guess.
        fun isActive(): Boolean = isExperimentActive()
    }

    private var isForNewUser = false

    override fun prepare() {
        isForNewUser = true
    }

    override fun init() {
        if (isForNewUser) firstOffer.init()
    }

    /** Whether the 48 hours' offer runs for this user (the promo's offer then lasts 48 hours, else 24). */
    override fun isActive(): Boolean = firstOffer.isActive()
}
