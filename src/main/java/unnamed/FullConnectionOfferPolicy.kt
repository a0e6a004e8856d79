package unnamed

import android.content.SharedPreferences

class FullConnectionOfferPolicy(
    private val childrenUtils: ChildRepository2,
    sharedPreferences: SharedPreferences,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup
        get() = ExperimentGroup.WAIT_FULL_CONNECTION

    /**
     * The key includes childrenUtils.name, so each name keeps its own flag. It is false until
     * finishFlow runs.
     */
    private var isFlowFinished by sharedPreferences.boolean("${childrenUtils.name}_was_full_connection_passed", defaultBool = false)

    private fun isCoppaRequired(): Boolean {
        val coppaRequired = childrenUtils.child.getIntSetting("coppa_required", 0) == 1
        return coppaRequired
    }

    private fun isAppVersionSupported(): Boolean {
        val version = childrenUtils.child.appVersion

        return when {
            // Platforms other than Android and iOS are never supported.
            childrenUtils.child.isAndroid() -> version >= 2007650
            childrenUtils.child.isIOS() -> version >= 18741
            else -> false
        }
    }

    fun isNewOfferFlow() = isAppVersionSupported() && variant == "new"

    fun finishFlow() {
        isFlowFinished = true
    }

    fun shouldShowOffer(): Boolean {
        // COPPA is always required. In the new flow the offer also waits until finishFlow has run.
        return isCoppaRequired() && (isFlowFinished || !isNewOfferFlow())
    }

    /**
     * Shown only in the new flow: before finishFlow, or afterwards if COPPA is required.
     */
    fun shouldShowPostOffer(): Boolean = isAppVersionSupported() &&
            isNewOfferFlow() &&
            (!isFlowFinished || isCoppaRequired())
}
