package unnamed

/** The sign-in ("I have an account") button on the onboarding's first page: the experiment's "new" group. */
class IHaveAnAccountExperiment(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider) {
    override val protectionType: ExperimentGroup = ExperimentGroup.I_HAVE_AN_ACCOUNT

    fun isActive(): Boolean = variant == "new"
}
