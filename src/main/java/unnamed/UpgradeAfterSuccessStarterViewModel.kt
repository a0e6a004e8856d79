/*
 * On creation, waits 100 ms and then navigates to the UPGRADE_AFTER_SUCCESS offer. The parameters
 * are passed as a JSON serializer with isReasonToBuy set to false.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class UpgradeAfterSuccessStarterViewModel(
    private val dependencies: AppDependencies,
) : ViewModel() {
    init {
        viewModelScope.launch {
            // The navigation runs once per ViewModel instance and is dropped if the scope is
            // cleared before the delay ends.
            delay(100)
            dependencies.navigator
                .goTo(
                    destination = SubscriptionOfferType.UPGRADE_AFTER_SUCCESS,
                    parameters = UpgradeParametersJsonSerializer(
                        UpgradeParameters(isReasonToBuy = false)
                    )
                )
        }
    }
}
