package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

/**
 * Feature checks for the current child and for the whole children list, built from repository
 * state, build config and promo detection.
 */
class ChildFeatureChecker(
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val buildConfigProvider: BuildConfigProvider,
    private val dataProvider: SoundEnabledInteractor,
    private val billingInteractor: BillingInteractor,
    private val promoActivateDetector: PromoActivateDetector
) : ChildSettingsGate {

    /**
     * Each check here passes when any child in the list matches. An empty list never reaches these
     * checks because forEachMatching filters it out first.
     */
    private class ChildrenSnapshot(
        private val children: List<Child>,
        private val dataProvider: SoundEnabledInteractor,
        private val hasNotBlockingExperiments: Boolean,
        private val isGpsTracker: Boolean
    ) : AgeRangeChecker {
        override fun isEnabled(): Boolean {
            return children.any { it.isAndroid() }
        }

        override fun isInAgeRange(minAge: Int, maxAge: Int): Boolean {
            return children.any { it.isChildAgeInRange(minAge, maxAge) }
        }

        override fun isParentVerified(): Boolean {
            return children.any { child -> child.childId?.let { dataProvider.checkIsEnabledWithoutUpdate(it) } == true }
        }

        override fun isSupported(): Boolean {
            return children.any { it.isAndroid() || it.isIOS() }
        }

        /**
         * This is true only in non-production builds, because isGpsTracker is filled from
         * isVisible() (not a production build).
         */
        override fun isVisible(): Boolean {
            return isGpsTracker
        }
    }

    // Enabled by either child setting flag, or by a recent enough Android app version
    override fun isChildOwned(child: Child): Boolean {
        // Only the exact string "1" enables a flag. The version check is inclusive, so 2007980
        // passes and 2007979 does not.
        return child.getSetting("new_app_stat_enabled_v2") == "1"
                || child.getSetting("new_app_stat_enabled") == "1"
                || (child.isAndroid() && child.appVersion >= 2007980)
    }

    /**
     * The current child is looked up on every read and is never cached.
     */
    override fun isLicensed(): Boolean = isChildOwned(childrenUtils.getChild())

    override fun isParentVerified(): Boolean {
        return childrenUtils.getChild().childId?.let { dataProvider.checkIsEnabledWithoutUpdate(it) } ?: false
    }

    override fun isActive(): Boolean {
        return childrenUtils.getChild().isAndroid()
    }

    override fun isEnabled(): Boolean {
        val children = childrenInteractor.getChildren()
        return children.any { it.isAndroid() }
    }

    override fun isVisible(): Boolean {
        return buildConfigProvider.isDebug
    }

    override fun isSupported(): Boolean {
        val children = childrenInteractor.getChildren()
        return children.any { it.isAndroid() || it.isIOS() }
    }

    override fun isPremium(): Boolean {
        return childrenUtils.getChild().isAndroid() || childrenUtils.getChild().isIOS()
    }

    override fun isAgeInRange(minAge: Int, maxAge: Int): Boolean {
        return childrenUtils.getChild().isChildAgeInRange(minAge, maxAge)
    }

    // Runs the action once, for the first non-empty children list that the predicate accepts
    @SuppressLint("CheckResult")
    override fun forEachMatching(
        predicate: (AgeRangeChecker) -> Boolean,
        action: () -> Unit
    ) {
        // A new snapshot is built for each emission, so isDataReady() and isVisible() are
        // read at that moment. If the stream ends or fails with no match, firstOrError errors, the
        // empty handler swallows it, and action never runs.
        childrenInteractor.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { children ->
                if (children.isEmpty()) return@filter false

                val snapshot = ChildrenSnapshot(
                    children = children,
                    dataProvider = dataProvider,
                    hasNotBlockingExperiments = isDataReady(),
                    isGpsTracker = isVisible()
                )

                predicate(snapshot)
            }
            .firstOrError()
            .subscribe({ action() }, {})
    }

    fun isDataReady() = dataProvider.isSoundEnabled()

    override fun isUnlocked(): Boolean = promoActivateDetector.isActive()
}
