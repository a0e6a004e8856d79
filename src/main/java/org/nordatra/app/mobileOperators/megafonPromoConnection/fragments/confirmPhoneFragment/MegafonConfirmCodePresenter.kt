/*
 * Drives the phone-confirmation screen of a promo connection flow. setNumberPhone keeps only the
 * digits of the number and asks the repository to send a code. Confirming first makes sure a user
 * exists so a token can be obtained, then sends code, phone and token to the repository. The
 * result is handled on the main dispatcher as success, wrong code or other failure, and each case
 * updates the view. The phone field is shared state: retry and confirm send no request until
 * setNumberPhone has stored a number.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.confirmPhoneFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonRepository
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor

class MegafonConfirmCodePresenter(
    dependency: BasePresenterDependency,
    private val megafonRepository: MegafonRepository,
    private val userManager: UserManager,
    internal val preferences: Preferences,
    internal val megafonAnalyticsFacade: MegafonAnalyticsFacade,
    internal val billingInteractor: BillingInteractor
) : BasePresenter<ContractMegafonConfirmPhone.View>(dependency),
    ContractMegafonConfirmPhone.Presenter {

    /**
     * Null until setNumberPhone runs; afterwards it holds digits only.
     */
    private var phone: String? = null

    companion object {
        /**
         * Failure messages containing either of these two texts are treated as a wrong code rather
         * than a general error.
         */
        private const val notFoundPin = "return code:412"
        private const val incorrectPin = "Неверный PIN код"
        private const val FULL_REG_MEGAFON_ACTION = "mgf_fullreg"
    }

    override fun attach(view: ContractMegafonConfirmPhone.View) {
        super.attach(view)
        view.startTimer()
        megafonAnalyticsFacade.trackMegafonInputCodeShown()
    }

    override fun onRetryClicked() {
        view?.startTimer()
        // The timer restarts even when phone is null; only the resend is skipped.
        megafonRepository.sendCode(phone ?: return)
        megafonAnalyticsFacade.trackMegafonBtnRetryCode()
    }

    override fun onBack() {
        view?.backBtnClicked()
    }

    override fun onConfirmPhoneClicked(code: String) {

        registerUserIfNeeded {

            megafonRepository.confirmPhone(
                code = code,
                phone = phone ?: return@registerUserIfNeeded,
                sign = "",
                token = it,
                result = { result ->
                  CoroutineScope(Dispatchers.Main).launch {
                    // On success, billing state is refreshed and the paywall is marked finished in
                    // preferences.
                    if (result.isSuccess) {
                        billingInteractor.updateAsync()
                        megafonAnalyticsFacade.trackMegafonInputSuccessCode(code)
                        view?.showSuccess()
                        trackSuccessScreen()

                        preferences.setMegafonPaywallFinished(true)
                        view?.hideProgressBar()


                    } else if (result.exceptionOrNull()?.message != null && (result.exceptionOrNull()?.message!!.contains(
                            notFoundPin
                        ) || result.exceptionOrNull()?.message!!.contains(
                            incorrectPin
                        ))
                    ) {
                        // A matching message, for example one containing "return code:412", shows
                        // inline error text instead of the error screen.
                        view?.showErrorText()
                        megafonAnalyticsFacade.trackMegafonInputWrongCode(code)
                        view?.hideProgressBar()


                    } else if (result.isFailure) {
                        // Any other failure saves its message through setErrorFrom, when there is
                        // one, before the error screen is shown.
                        val message = result.exceptionOrNull()?.message

                        if (message != null) {
                            preferences.setErrorFrom(message)
                        }
                        view?.showErrorScreen()
                        view?.hideProgressBar()
                    }
                  }
                },
            )
        }
    }

    override fun setNumberPhone(phone: String) {
        // For example, "+7 (912) 345-67-89" becomes "79123456789".
        this.phone = phone.replace("[^0-9]".toRegex(), "")
        megafonRepository.sendCode(this.phone ?: return)

    }

    /**
     * Reuses the current user or registers one on the IO dispatcher, then runs the callback on
     * Main with the user's token, or an empty string if no user results.
     */
    private fun registerUserIfNeeded(tokenCallback: (token: String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val user = userManager.user ?: userManager.register()
            withContext(Dispatchers.Main) {
                tokenCallback(user?.token ?: "")
            }
        }
    }

    internal fun trackSuccessScreen() {
        megafonAnalyticsFacade.trackMarketingAnalytics(FULL_REG_MEGAFON_ACTION)
    }
}
