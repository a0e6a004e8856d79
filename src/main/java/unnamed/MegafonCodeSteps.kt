package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs

/**
 * What both versions of the Megafon code screen do after a code's activation and on "send again"
 * (unnamed.MegafonConfirmViewModel and the newer screen's MegafonConfirmViewModel).
 */
internal class MegafonCodeSteps(
    private val coordinator: OperatorsCoordinator,
    private val repository: MegafonRepository,
    private val analytics: MegafonAnalyticsFacade,
    private val prefs: MegafonPrefs,
) {

    /** An activated code records the subscription and opens the success screen; a refused one is tracked. */
    fun onActivation(code: String, activated: Boolean) {
        if (activated) {
            analytics.trackMegafonInputSuccessCode(code)
            prefs.isSubscriptionExists = true
            prefs.isCurrentNumber = repository.getPhone().orEmpty()
            coordinator.openMegafonSuccess()
        } else {
            analytics.trackMegafonInputWrongCode(code)
        }
    }

    /** Asks for a new code for the entered number (nothing without one); a failed call shows its error. */
    fun sendAgain(scope: CoroutineScope) {
        val phone = repository.getPhone() ?: return
        analytics.trackMegafonBtnRetryCode()
        val handler = CoroutineExceptionHandler { _, throwable ->
            coordinator.showError(throwable.message ?: throwable::class.simpleName ?: "unknown error")
        }
        scope.launch(handler) { repository.requestPin(phone) }
    }
}
