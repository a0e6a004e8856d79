/*
 * Decides whether to show an offer and a post-offer for the child from childrenUtils. It combines
 * the coppa_required setting, a minimum app version per platform, the inherited variant and a
 * stored finished flag. finishFlow sets that flag.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean_

class FullConnectionOfferPolicy(
    private val childrenUtils: ChildRepository2,
    sharedPreferences: SharedPreferences,
    offersProvider: OffersProvider,
) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup
        get() = ExperimentGroup.WAIT_FULL_CONNECTION

    /**
     * The key includes childrenUtils.getName(), so each name keeps its own flag. It is false until
     * finishFlow runs.
     */
    private var isFlowFinished by boolean_(sharedPreferences, "${childrenUtils.getName()}_was_full_connection_passed", false)

    private fun isCoppaRequired(): Boolean {
        val coppaRequired = childrenUtils.getChild().getIntSetting("coppa_required", 0) == 1
        return coppaRequired
    }

    private fun isAppVersionSupported(): Boolean {
        val version = childrenUtils.getChild().appVersion

        // Platforms other than Android and iOS are never supported.
        return when {
            childrenUtils.getChild().isAndroid() -> version >= 2007650
            childrenUtils.getChild().isIOS() -> version >= 18741
            else -> false
        }
    }

    fun isNewOfferFlow() = isAppVersionSupported() && variant == "new"

    fun finishFlow() {
        isFlowFinished = true
    }

    fun shouldShowOffer(): Boolean {
        // If coppa_required is 1 and the new flow applies, the offer shows only after finishFlow.
        // Outside the new flow, it shows whenever coppa_required is 1.
        return isCoppaRequired() && (isFlowFinished || !isNewOfferFlow())
    }

    /**
     * Requires the new flow. The post-offer shows before finishFlow, and after it only while
     * coppa_required is 1.
     */
    fun shouldShowPostOffer(): Boolean = isAppVersionSupported() &&
            isNewOfferFlow() &&
            (!isFlowFinished || isCoppaRequired())
}
