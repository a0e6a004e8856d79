package unnamed

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.R
import org.nordatra.app.classes.billing_information.extensions.getTextStatus
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor

/**
 * What the about screen (SupportFragment) shows and does: the user's id, the app's version, the
 * subscription's state for the family's children, and the way back.
 */
class SupportController : KoinComponent {

    private val context: Context by inject()
    private val navigatorHolder: NavigatorHolder by inject()
    private val userProvider: UserProvider by inject()
    private val billingInteractor: BillingInteractor by inject()
    private val childrenInteractor: ChildrenInteractor by inject()
    private val childRepository: ChildRepository2 by inject()

    fun onBack() {
        navigatorHolder.navigator?.popBackStack()
    }

    /** The account's id, empty while no user is stored. */
    fun userId(): String = userProvider.get()?.id.orEmpty()

    fun versionAndId(): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        return context.getString(R.string.menu_support_version, info.versionName.orEmpty(), info.versionCode)
    }

    fun hasSubscription(): Boolean = billingInteractor.isPaid()

    /**
     * The billing status text: a licensed watch's own licence, or the subscription's state, as
     * the children of the family ask for.
     */
    fun activationInfo(): String {
        val children = childrenInteractor.getChildren()
        val selected = runCatching { childRepository.getChild() }.getOrNull()
        return billingInteractor.getFilteredBillingInformation().getTextStatus(
            selectedChildIsWatchAndHasLicence = selected?.let { it.isWatch() && it.isWatchWithLicense } ?: false,
            hasChildrenWithLicenseWatch = children.any { it.isWatchWithLicense },
            hasChildrenWithoutLicenseWatch = children.any { !it.isWatchWithLicense },
        ).get(context)
    }
}
