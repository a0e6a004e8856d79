/*
 * Runs the phone-confirmation screen of the Kcell promo flow. setNumberPhone strips the number to
 * digits, stores it and asks the repository to send a code, and retry and confirm reuse that
 * stored number. Confirming first makes sure a user exists, on an IO coroutine, and then posts the
 * confirm request. The repository's callback is moved back to the main thread before the view is
 * updated. Results fall into three cases: success, a wrong or unknown code (recognised by the
 * server's message text), or any other failure. No code or confirm request is sent until
 * setNumberPhone has run.
 */
package org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.mobileOperators.kcellPromoConnection.KcellAnalyticsFacade
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class KcellConfirmCodePresenter(
    dependency: BasePresenterDependency,
    private val kcellRepository: KcellRepository,
    private val userManager: UserManager,
    private val preferences: Preferences,
    private val kcellAnalyticsFacade: KcellAnalyticsFacade
) :
    BasePresenter<ContractKcellConfirmPhone.View>(dependency),
    ContractKcellConfirmPhone.Presenter {

    /**
     * Digits-only number set by setNumberPhone. While it is still null, retry only restarts the
     * timer and confirm sends nothing.
     */
    private var phone: String? = null

    override fun attach(view: ContractKcellConfirmPhone.View) {
        super.attach(view)
        // Starts the countdown when the view attaches; onRetryClicked restarts it.
        view.startTimer()
        kcellAnalyticsFacade.trackKcellInputCodeShown()
    }

    override fun onRetryClicked() {
        view?.startTimer()
        phone?.let {
            kcellRepository.sendCode(it)
            kcellAnalyticsFacade.trackKcellBtnRetryCode()
        }
    }

    override fun onBack() {
        view?.backBtnClicked()
    }

    override fun onConfirmPhoneClicked(code: String) {
        // The token comes from an existing or a newly registered user. The confirm callback runs
        // on an OkHttp background thread, so it is re-posted to Dispatchers.Main before it touches
        // the view.
        registerUserIfNeeded { token ->
            phone?.let { phone ->
                kcellRepository.confirmPhone(code, phone, token) { result ->
                  CoroutineScope(Dispatchers.Main).launch {
                    // Checked in order: success first, then a failure whose message contains
                    // notFoundPin or incorrectPin, then any other failure. For example, a non-2xx
                    // reply whose body contains incorrectPin shows the inline error text, not the
                    // error screen.
                    if (result.isSuccess) {
                        kcellAnalyticsFacade.trackKcellInputSuccessCode(code)
                        view?.showSuccess()
                        trackSuccessScreen()
                        preferences.setKcellPaywallFinished(true)
                        view?.hideProgressBar()
                    } else if (result.exceptionOrNull()?.message?.contains(
                            notFoundPin
                        ) == true
                        || result.exceptionOrNull()?.message?.contains(
                            incorrectPin
                        ) == true
                    ) {
                        view?.showErrorText()
                        kcellAnalyticsFacade.trackKcellInputWrongCode(code)
                        view?.hideProgressBar()
                    } else if (result.isFailure) {
                        // The message is saved through setErrorFrom only when it is non-null. The
                        // error screen is shown either way.
                        result.exceptionOrNull()?.message?.run { preferences.setErrorFrom(this) }
                        view?.showErrorScreen()
                        view?.hideProgressBar()
                    }
                  }
                }
            }
        }
    }

    override fun setNumberPhone(phone: String) {
        // For example, "+7 (701) 123-45-67" becomes "77011234567".
        this.phone = phone.replace("[^0-9]".toRegex(), "")
        kcellRepository.sendCode(this.phone!!)
    }

    private fun registerUserIfNeeded(tokenCallback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Registers only when there is no current user. The callback is always invoked on
            // Main, even when registration returns no user.
            val user = userManager.user ?: userManager.register()
            withContext(Dispatchers.Main) { tokenCallback.invoke(user?.token ?: "") }
        }
    }

    private fun trackSuccessScreen() {
        kcellAnalyticsFacade.trackMarketingAnalytics(FULL_REG_KCELL_ACTION)
    }

    companion object {
        private const val notFoundPin = "Пин-код не найден"
        private const val incorrectPin = "Пин-код указан неверно"
        private const val FULL_REG_KCELL_ACTION = "kcell_fullreg"
    }
}
