/*
 * Runs the Megafon phone-entry screen. On attach it logs analytics and asks MegafonRepository for
 * a detected phone, which is formatted, saved to MegafonPrefs and shown. Confirming first makes
 * sure a user exists on an IO coroutine, then on Main sends confirmPhone and routes the result to
 * the view and Preferences. Back logs analytics, marks the paywall closed and closes the view;
 * next only logs analytics.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.megafonEnterPhoneFragment

import android.telephony.PhoneNumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonRepository
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor

class MegafonEnterPhonePresenter(
    dependency: BasePresenterDependency,
    private val megafonRepository: MegafonRepository,
    private val megafonAnalyticsFacade: MegafonAnalyticsFacade,
    private val megafonPrefs: MegafonPrefs,
    private val userManager: UserManager,
    private val billingInteractor: BillingInteractor,
    private val preferences: Preferences,
    private val prefs: MegafonPrefs

) : BasePresenter<ContractMegafonEnterPhoneFragment.View>(dependency), ContractMegafonEnterPhoneFragment.Presenter {

    override fun attach(view: ContractMegafonEnterPhoneFragment.View) {
        super.attach(view)
        megafonAnalyticsFacade.trackMegafonInputPhoneScreenShown()
        megafonAnalyticsFacade.trackMarketingAnalytics(MEGAFON_INSTALL_ACTION)
        // A failed result or the literal string "null" leaves the screen unchanged; view is read
        // null-safely since it may be null when the callback runs.
        megafonRepository.getPhoneUser { result ->
            val rawPhoneUserContainer = result.getOrNull() ?: return@getPhoneUser
            if (rawPhoneUserContainer != "null") {
                val rawPhone = rawPhoneUserContainer
                // Formats with RU region rules, so the stored and the displayed number share one
                // format.
                val formattedPhone = PhoneNumberUtils.formatNumber(rawPhone, "RU")
                megafonPrefs.setNumberConfirm(true)
                megafonPrefs.setCurrentNumber(formattedPhone)
                // Reads the stored number back and enables header enrichment only if it is not the
                // string "null".
                if (megafonPrefs.isCurrentNumber() != "null") {
                    megafonPrefs.setHeaderEnrichment(true)
                    this@MegafonEnterPhonePresenter.view?.displayPhone(formattedPhone)
                    this@MegafonEnterPhonePresenter.view?.changeButton()

                }
            }
        }
    }

    override fun onConfirmPhoneClicked(phone: String) {
        // The callback gets the user's token, or an empty string when registration returns no
        // user.
        registerUserIfNeeded { token ->

            megafonRepository.confirmPhone(
                token = "",
                phone = phone,
                jwtToken = prefs.getSavedMegafonUserSign(),
                userIdToken = token
            ) { result ->
                if (result.isSuccess) {
                    // Success refreshes billing asynchronously and marks the paywall finished in
                    // Preferences.
                    billingInteractor.updateAsync()
                    view?.showSuccessScreen()
                    trackSuccessScreen()
                    preferences.setMegafonPaywallFinished(true)
                    view?.hideProgressBar()
                } else if (result.isFailure) {
                    // Saves the exception message only when there is one; the error screen shows
                    // in either case.
                    result.exceptionOrNull()?.message?.let {
                        preferences.setErrorFrom(
                            it
                        )
                    }
                    view?.showErrorScreen()
                    view?.hideProgressBar()

                }

            }
        }
    }

    private fun trackSuccessScreen() {
        megafonAnalyticsFacade.trackMarketingAnalytics(FULL_REG_MEGAFON_ACTION)
    }
    private fun registerUserIfNeeded(tokenCallback: (String) -> Unit) {
        // A new scope is created per call; lookup or registration runs on IO and the callback is
        // switched to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val user = userManager.user ?: userManager.register()
            withContext(Dispatchers.Main) {
                tokenCallback.invoke(user?.token ?: "")
            }
        }
    }

    override fun onNext() {
        megafonAnalyticsFacade.trackMegafonInputPhoneScreenBtnNextClickedWithCorrectPhone()
        megafonAnalyticsFacade.trackMarketingAnalytics(MEGAFON_NUMBER_ACTION)

    }

    override fun onBack() {
        megafonAnalyticsFacade.trackMegafonInputPhoneScreenClose()
        megafonAnalyticsFacade.trackSurveyOpen()
        // The closed flag is stored before the view is asked to close.
        prefs.setMegafonPaywallClosed(true)
        view?.close()
    }

    companion object {
        /**
         * Marketing action keys: install on attach, number on next, fullreg on confirmed success.
         */
        private const val MEGAFON_INSTALL_ACTION = "mgf_install"
        private const val MEGAFON_NUMBER_ACTION = "mgf_number"
        private const val FULL_REG_MEGAFON_ACTION = "mgf_fullreg"
    }
}
