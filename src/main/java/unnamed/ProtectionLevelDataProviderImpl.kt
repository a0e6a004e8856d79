package unnamed

import org.nordatra.billing.domain.BillingInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.openSubscription

class ProtectionLevelDataProviderImpl(
    private val billingInteractor: BillingInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val userProvider: UserProvider,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val placesNotificationDataProvider: PlacesNotificationDataProvider,
    private val emergencyContactsDataSource: EmergencyContactsDataSource
) : ProtectionLevelContract {

    /**
     * SupervisorJob keeps one failed collection from cancelling the others. The scope is never
     * cancelled here, so collections last as long as this object.
     */
    private val scope = CoroutineScope(x33.b() + SupervisorJob())

    override fun isSoundAvailable(childId: String): Boolean =
        soundAvailabilityInteractor.getState(childId) == SubscriptionState.Loading

    override fun getProtectionLevel(childId: String): ProtectionLevel {
        // An unknown child falls back to ANDROID.
        val child = childrenInteractor.getChild(childId) ?: return ProtectionLevel.ANDROID
        return if (child.isIOS) ProtectionLevel.IOS else ProtectionLevel.ANDROID
    }

    override fun getBillingState(): AppPurchaseState {
        // Billing info is fetched twice, so the two flags may come from separate reads.
        return AppPurchaseState(
            isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought(),
            isPremiumBought = billingInteractor.getFilteredBillingInformation().isPremiumBought()
        )
    }

    override fun collectChildren(callback: (List<String>) -> Unit) {
        scope.launch {
            childrenInteractor.getChildren().openSubscription().consumeEach { children ->
                callback(children.filter { it.isApproved }.map { it.childId })
            }
        }
    }

    override fun isPlacesNotificationEnabled(childId: String): Boolean =
        placesNotificationDataProvider.isNotificationEnabled(childId)

    override fun collectSetting(settingKey: String, callback: (String) -> Unit) {
        scope.launch {
            // Only the first user value is read. An absent or null setting skips the callback. A
            // non-String value throws ClassCastException.
            val user = userProvider.getUserFlow().take(1).first()
            callback(user.settings[settingKey] as String? ?: return@launch)
        }
    }

    override fun collectBillingInfo(callback: (AppPurchaseState) -> Unit) {
        scope.launch {
            // The callback fires for every billing emission until the scope ends.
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

    /**
     * childId is ignored, so every child gets the same answer.
     */
    override fun isEmergencyContactsAvailable(childId: String): Boolean =
        emergencyContactsDataSource.isAvailable()
}
