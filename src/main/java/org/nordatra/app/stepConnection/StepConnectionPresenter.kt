/*
 * Drives the parent-side onboarding step for connecting a child device. The presenter fetches a
 * connection code in a coroutine, registering a user first if none exists. It then shows the code
 * and signals a BehaviorSubject that the share-link flow waits on. The view's current sub-screen
 * is kept in boolean flags in StepConnectionPrefs: each handler rewrites the flags and calls the
 * matching view method, and attach reads them back to restore the same sub-screen. Share text is
 * rewritten with an invite link chosen by the StepRegisterWithoutDeeplinksExperiment.
 */
package org.nordatra.app.stepConnection

import android.content.Context
import android.content.Intent
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator.MtsJrCodeFromDeeplinkActivator
import org.nordatra.app.experiments.stepRegister.StepRegisterWithoutDeeplinksExperiment
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.utils.SharingBroadcastReceiver
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CoroutineDispatchers
import org.nordatra.base.utils.ext.putInQuotes
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.nordatra.support.api.SupportStarter
import timber.log.Timber

class StepConnectionPresenter(
    dependency: BasePresenterDependency,
    private val connectChildInteractor: ConnectChildInteractor,
    private val apiErrorTextProvider: ApiErrorTextProvider,
    private val dispatchers: CoroutineDispatchers,
    private val preferences: StepConnectionPrefs,
    private val userManager: UserManager,
    private val analyticsFacade: StepConnectionAnalyticsFacade,
    private val configProvider: ConfigProvider,
    private val supportStarter: SupportStarter,
    private val mtsJuniorDeeplinkActivator: MtsJrCodeFromDeeplinkActivator,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val stepRegisterWithoutDeeplinksExperiment: StepRegisterWithoutDeeplinksExperiment,
    private val uid: String,
) : BasePresenter<StepConnectionContract.View>(dependency), StepConnectionContract.Presenter {

    /**
     * Holds the pending wait for a code started by onClickShareLink, so a second tap can dispose
     * the earlier wait before starting a new one.
     */
    private var connectCodeDisposable: Disposable? = null
    /**
     * A BehaviorSubject replays its latest value to new subscribers. This means a share tap made
     * after the code has already arrived is answered at once, not only after the next emission.
     */
    private val observeCodeSubject = BehaviorSubject.create<Boolean>()
    /**
     * Exposed through hide(), so callers can observe the subject but cannot cast it back and emit
     * into it.
     */
    fun observeData(): Observable<Boolean> = observeCodeSubject.hide()

    private var mtsJrCodeDisposable: Disposable? = null

    /**
     * The code request starts before the sub-screen is restored, so it runs whichever screen is
     * shown.
     */
    override fun attach(view: StepConnectionContract.View) {
        super.attach(view)
        view.setupMargins()
        getConnectionCode()
        setupChildAppName(configProvider.config.childAppName)
        // The flags are checked in a fixed order of precedence. For example, if isScreenShareLink
        // and isScreenCodeStep are both true, the send-link screen wins. If no flag is set,
        // onScreenSettingsSuccess resets the share-link, code-step and landing flags.
        when {
            preferences.isScreenShareLink -> onNextScreenSendLink()
            preferences.isScreenLanding -> onOtherWayBtnClicked()
            preferences.isScreenCodeStep -> onOpenScreenCode()
            else -> onScreenSettingsSuccess()
        }
        // The listener is registered only while MTS Junior is not yet activated. Each emission is
        // checked again against the current prefs.
        if (!mtsJuniorPrefs.isMtsJuniorActivated) {
            mtsJrCodeDisposable = mtsJuniorDeeplinkActivator
                .observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mtsJuniorPrefs.isMtsJuniorConfirm && !mtsJuniorPrefs.isMtsJuniorActivated) {
                        Timber.tag("MtsJunior").e("Code = ${mtsJuniorPrefs.isMtsJuniorConfirm}")
                        view.showMtsJuniorWebSso()
                        // Clearing the confirm flag stops a later emission from opening the SSO
                        // screen a second time.
                        mtsJuniorPrefs.isMtsJuniorConfirm = false
                    }
                }
                .disposeOnDetach()
        }
    }

    private fun setupChildAppName(childAppNameFromConfig: String) =
        childAppNameFromConfig.putInQuotes().run { view?.setupAppName(this) }

    override fun onScreenSettingsSuccess() {
        preferences.isScreenSettingSuccess = true
        preferences.isScreenShareLink = false
        preferences.isScreenCodeStep = false
        preferences.isScreenLanding = false
        analyticsFacade.trackOpenStepConnection()
        view?.showScreenSettingsSuccess()
    }

    override fun onClickShareLink() {
        view?.showProgressBarWithAwaitingCode()
        analyticsFacade.trackSendLinkClicked()
        connectCodeDisposable?.dispose()
        // take(1) ends the subscription after the first emitted value. observeOn moves the view
        // calls to the main thread, because the subject is fed from the coroutine started in
        // getConnectionCode.
        connectCodeDisposable = observeData()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideProgressBarWithAwaitingCode()
                onSendLinkCode()
            }, {
                view?.showError(apiErrorTextProvider.getTextForCode())
                view?.hideProgressBarWithAwaitingCode()
            })
    }

    override fun onChildPaired() {
        connectChildInteractor.resetConnectionCode()
    }


    /**
     * Unlike onScreenSettingsSuccess, this path leaves the code-step and landing flags as they
     * are.
     */
    override fun onBackScreenSendLinkClicked() {
        analyticsFacade.trackCloseScreenSendLing()
        preferences.isScreenShareLink = false
        preferences.isScreenSettingSuccess = true
        analyticsFacade.trackOpenStepConnection()
        view?.showScreenSettingsSuccess()
    }

    override fun onSendLinkCode() {
        view?.sendLinkCode()
    }

    override fun onOpenScreenCode() {
        analyticsFacade.trackShowScreenCode()
        preferences.isScreenCodeStep = true
        preferences.isScreenShareLink = false
        preferences.isScreenLanding = false
        view?.showScreenCode()
    }

    override fun onNextScreenSendLink() {
        analyticsFacade.trackBtnNextClicked()
        analyticsFacade.trackBtnSendLinkClicked()
        preferences.isScreenSettingSuccess = false
        preferences.isScreenShareLink = true
        view?.showScreenSendLink()
    }

    /**
     * Clears the code-step flag as well, so a restore in attach will not land on the code screen.
     */
    override fun onBackScreenSendLink() {
        preferences.isScreenSettingSuccess = false
        preferences.isScreenCodeStep = false
        preferences.isScreenShareLink = true
        view?.showScreenSendLink()
    }

    override fun onOtherWayBtnClicked() {
        analyticsFacade.trackShareCodeAnyWay()
        view?.showScreenLanding()
    }

    /**
     * Only the flag is cleared here; the landing screen is not replaced by another view call.
     */
    override fun onBottomSheetLandingSwiped() {
        preferences.isScreenLanding = false
        view?.collapseBottomSheetLanding()
    }

    /**
     * Also clears isStepConnection, which none of the other handlers in this class write.
     */
    override fun onBackScreenSelectDevice() {
        preferences.isScreenSettingSuccess = false
        preferences.isStepConnection = false
        view?.backScreenDevice()
    }

    private fun getConnectionCode() {
        view?.showGetCodeProgress()
        // Any exception thrown inside the coroutine, including the rethrown failure below, goes to
        // defaultCoroutineExceptionHandler.
        viewModelScope.launch(defaultCoroutineExceptionHandler) {
            val user = registerUserIfNeeded()
            // A null user means no stored user exists and register() returned null, so the code
            // request is skipped.
            if (user == null) {
                view?.hideGetCodeProgress()
                view?.showError(apiErrorTextProvider.getTextForCode())
                return@launch
            }
            val code = connectChildInteractor.startConnectingPhone(source = "onboarding")

            // The throw leaves the coroutine here. In that case the subject is not signalled, so a
            // share tap already waiting keeps waiting.
            if (code is ConnectResult.Fail) throw code.throwable

            val remoteConfig = configProvider.config
            // Emitted before switching to Main. Subscribers in onClickShareLink move back to the
            // main thread through their own observeOn.
            observeCodeSubject.onNext(true)
            withContext(Dispatchers.Main) {
                view?.hideGetCodeProgress()
                view?.showCode(code as ConnectResult.ConnectionCode, remoteConfig.childAppIconUrl, remoteConfig.childAppName)
            }
        }
    }

    /**
     * Restores the settings-success screen as the one attach will show. The landing flag is not
     * touched.
     */
    override fun resetPrefs() {
        preferences.isScreenSettingSuccess = true
        preferences.isScreenShareLink = false
        preferences.isScreenCodeStep = false
    }

    override fun onGetHelpButtonClicked(screen: String) {
        supportStarter.openChat(screen)
    }

    /**
     * Runs on the IO dispatcher. It reuses the stored user when present and only calls register()
     * otherwise.
     */
    private suspend fun registerUserIfNeeded(): User? = withContext(dispatchers.io) {
        userManager.user ?: userManager.register()
    }

    override fun onShareCode(context: Context, shareText: String) {
        try {
            // The chooser receives this PendingIntent's IntentSender, so SharingBroadcastReceiver
            // is notified of the app the user picks.
            val pi = SharingBroadcastReceiver.createPendingIntent("send_code_sharing_choose_app", context)
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }
            // Any failure here, such as no activity being able to handle the intent, is printed
            // and swallowed rather than reported to the view.
            context.startActivity(Intent.createChooser(sendIntent, "", pi.intentSender))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCopyCode() {
        analyticsFacade.trackCopyCode()
        view?.copyCode()
    }

    override fun onChangeTextMessage(shareText: String, code: String): String {
        return if (!stepRegisterWithoutDeeplinksExperiment.isActive()) {
            val textReplaceVal = ("https://invite.example/uW0A?" +
                "af_xp=custom&" +
                "pid=SMS_from_FMK&" +
                "c=growth_gmd_33216&" +
                "deep_link_value=pingocode_" + code + "&" +
                "af_dp=gmdpingo%3A%2F%2F&" +
                "af_adset=new&" +
                "parent_uid=" + uid)
            shareText.replace(Regex(Patterns.WEB_URL.pattern()), textReplaceVal)
        } else if (stepRegisterWithoutDeeplinksExperiment.isActive()){
            // With the experiment active, the same fixed link replaces every URL, so the code and
            // uid are not carried in it.
            shareText.replace(Regex(Patterns.WEB_URL.pattern()), LINK_FOR_STEP_REGISTER_WITHOUT_DEEPLINKS)
        }else {
            shareText.replace(Regex(Patterns.WEB_URL.pattern()), (configProvider.config.inviteChildLink + code))
        }
    }

    private companion object {
        /**
         * The fixed invite link used only by the experiment branch of onChangeTextMessage.
         */
        @Deprecated("Хардкод ссылки. Переделать удобнее если этот эксперимент пройдёт")
        const val LINK_FOR_STEP_REGISTER_WITHOUT_DEEPLINKS = "https://invite.example/uW0A/1kfb5edx"

    }
}
