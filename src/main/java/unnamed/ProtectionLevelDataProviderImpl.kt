/*
 * Implements ProtectionLevelContract by delegating to billing, children, user, sound, places and
 * emergency-contact sources. Query methods answer synchronously. The observe methods launch
 * coroutines in a private scope on Dispatchers.IO with a SupervisorJob, so a failure in one
 * collection does not cancel the others. Callbacks run on IO dispatcher threads, not the main
 * thread.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.nordatra.family.parent.ChildrenInteractor
import kotlinx.coroutines.rx2.asFlow

class ProtectionLevelDataProviderImpl(
    private val billingInteractor: BillingInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val userProvider: UserProvider,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val placesNotificationDataProvider: PlacesNotificationDataProvider,
    private val emergencyContactsDataSource: EmergencyContactsDataSource
) : ProtectionLevelContract {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun isAudioSupported(childId: String): Boolean =
        soundAvailabilityInteractor.getSoundAvailabilityForChild(childId) == UiState.Loading

    override fun getPlatform(childId: String): Platform {
        // A child that getChild cannot find is reported as ANDROID.
        val child = childrenInteractor.getChild(childId) ?: return Platform.ANDROID
        return if (child.isIOS()) Platform.IOS else Platform.ANDROID
    }

    /**
     * Each flag reads getFilteredBillingInformation separately.
     */
    override fun getBillingInfo(): AppPurchaseState {
        return AppPurchaseState(
            isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought(),
            isPremiumBought = billingInteractor.getFilteredBillingInformation().isPremiumBought()
        )
    }

    override fun observeChildrenIds(callback: (List<String>) -> Unit) {
        scope.launch {
            // Every upstream emission triggers a callback, even an empty list. Only approved
            // children are kept, and those whose childId is null are dropped.
            childrenInteractor.observe().asFlow().collect { children ->
                callback(children.filter { it.isApproved }.mapNotNull { it.childId })
            }
        }
    }

    override fun hasPlaces(childId: String): Boolean =
        placesNotificationDataProvider.hasPlacesForChild(childId)

    override fun observeKey(settingKey: String, callback: (String) -> Unit) {
        scope.launch {
            // Only the first user value is read. A null user or a missing setting ends the
            // coroutine without a callback. A value that is not a String throws
            // ClassCastException.
            val user = userProvider.userFlow().take(1).first() ?: return@launch
            callback(user.settings[settingKey] as String? ?: return@launch)
        }
    }

    override fun observeBillingInfo(callback: (AppPurchaseState) -> Unit) {
        scope.launch {
            billingInteractor.observeFilteredBillingInformation()
                .asFlow()
                .collect { billingInfo ->
                    callback(
                        AppPurchaseState(
                            isAppBought = billingInfo.isAppBought(),
                            isPremiumBought = billingInfo.isPremiumBought()
                        )
                    )
                }
        }
    }

    override fun hasEmergencyContacts(childId: String): Boolean =
        emergencyContactsDataSource.isAvailable()
}
