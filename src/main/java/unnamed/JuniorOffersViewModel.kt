/*
 * Offer checker for the junior profile group that refreshes once, on the main thread, when the
 * children list first contains an Android or iOS child. A new offer is shown only if offers are
 * enabled, the current child is mobile and the variant is "new".
 */
package unnamed

/**
 * Предложения для младших детей
 */
class JuniorOffersViewModel(
    offersProvider: OffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildRepository2,
    private val buildConfigProvider: BuildConfigProvider,
) : OfferCheckerBase(offersProvider) {

    private val profileType = ExperimentGroup.JUNIOR_PROFILE

    override fun getProtectionType() = profileType

    init {
        childrenInteractor.observeChildren().observeOn(Schedulers2.mainThread())
            .filter { children ->
                children.any { it.isAndroid || it.isIOS }
            }
            .take(1)
            .subscribe({ refresh() }, { })
    }

    fun shouldShowNewOffer(): Boolean {
        return buildConfigProvider.isOffersEnabled() && isMobileDevice() && getVariant() == "new"
    }

    private fun isMobileDevice(): Boolean {
        return childrenUtils.getChild().isAndroid || childrenUtils.getChild().isIOS
    }
}
