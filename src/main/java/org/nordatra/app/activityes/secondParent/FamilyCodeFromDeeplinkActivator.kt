/*
 * Turns incoming web deeplinks that carry a family code into an account registration with that
 * code. getFamilyCodeSource extracts the code from each deeplink, and subscribeToFamilyCode pushes
 * every non-blank code through the blocking sendFamilyCode, which registers by hash, refreshes the
 * stored user and syncs children. A success emits true on observeData and is recorded in
 * FamilyConnectPrefs and analytics. Nothing runs until activate is called, and only its first call
 * subscribes.
 */
package org.nordatra.app.activityes.secondParent

import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.activityes.addchild.AddChildModel
import org.nordatra.app.api.user.secondParent.hash.GetAccountByHash
import org.nordatra.app.classes.UserSettingsSetter
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.utils.CrashUtils.logException as logToFabric
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.auth.UserManagerHolder
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.base.utils.ext.onErrorReturnNotification
import unnamed.WebDeeplink
import unnamed.DeeplinkInteractor as WebDeeplinkInteractor
import org.nordatra.family.parent.ChildrenInteractor
import ru.hnau.androidutils.ui.utils.logD
import timber.log.Timber

class FamilyCodeFromDeeplinkActivator(
    private val deeplinkInteractor: WebDeeplinkInteractor,
    private val userManager: UserManager,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val childrenInteractor: ChildrenInteractor,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val preferences: Preferences
) {

    private val addChildModel = AddChildModel()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Fed by the user observer in init, with null users skipped. It must be declared above init,
     * or an immediate callback would reach an uninitialised field.
     */
    private val userSubject = BehaviorSubject.create<User>()

    init {
        convertUserLiveDataToSubject()
    }

    /**
     * Replays the last result to late subscribers; only true is ever emitted, once per successful
     * code.
     */
    private val observeConnectSubject = BehaviorSubject.create<Boolean>()

    fun observeData(): Observable<Boolean> {
        return observeConnectSubject.hide()
    }

    private fun convertUserLiveDataToSubject() {
        // Registered with observeForever and never removed, so it stays attached for the lifetime
        // of the user source.
        userManager.getUserObserver().observeForever {
            it?.run { userSubject.onNext(it) }
        }
    }

    fun activate() {
        // The composite never removes its disposable, so after the first call size is 1 and later
        // calls do nothing.
        if (compositeDisposable.size() == 0)
            subscribeToFamilyCode()
    }

    private fun subscribeToFamilyCode() {
        val activationDisposable = getFamilyCodeSource()
            .flatMap(this::sendFamilyCodeAndUpdateBillingCache)
            .onErrorReturnNotification()
            .applyIoUiStandard()
            .subscribe(
                { notification ->
                    notification.value?.let {
                        observeConnectSubject.onNext(true)
                        Timber.tag("FamilyCodeDeeplink")
                            .e("Deeplink isFamilyCodeConfirm = %s", familyConnectPrefs.isFamilyCodeConfirm)
                        familyConnectPrefs.isFamilyCodeConfirm = true
                        analyticsFamilyFacade.trackOpenAppWithDeeplink()
                        analyticsFamilyFacade.trackSuccessDeeplink()
                    }
                    notification.logActivationChainResult()
                },
                { error ->
                    error.logActivationError()
                    Timber.tag("FamilyCodeDeeplink").e(error.message.toString())
                    analyticsFamilyFacade.trackOpenAppWithDeeplink()
                    analyticsFamilyFacade.trackFailedDeeplink(error.message.toString())
                }
            )
        compositeDisposable.add(activationDisposable)
    }

    private fun Notification<Boolean>.logActivationChainResult() {
        value?.let {
            logD("Family code activation chain is finished successfully")
        }
        error?.let { it.logActivationError() }
    }

    private fun Throwable.logActivationError() {
        logToFabric(this)
    }

    /**
     * Runs the blocking registration on the io scheduler and turns thrown errors into an error
     * notification, so one failing code does not end the outer flatMap and later deeplinks are
     * still handled.
     */
    private fun sendFamilyCodeAndUpdateBillingCache(familyCode: FamilyCode): Observable<Notification<Boolean>> {
        return sendFamilyCode(familyCode)

            .subscribeOn(Schedulers.io())
            .onErrorReturn { Notification.createOnError<Boolean>(it) }
    }

    private fun getFamilyCodeSource(): Observable<FamilyCode> {
        return deeplinkInteractor.observeDeeplinks()
            .map {
                FamilyCodeFromDeeplink(
                    familyCode = parseFamilyCode(it),
                    deeplink = it
                )
            }
            .filter { it.familyCode.value.isNotBlank() }
            .map { it.familyCode }
    }

    private fun parseFamilyCode(deeplink: WebDeeplink): FamilyCode {
        return FamilyCode(
            value = deeplink.value.substringAfter(FAMILYCODE_DEEPLINK_KEY + DEEPLINK_DIVIDER_SYMBOL, "")
        )
    }

    private fun sendFamilyCode(familyCode: FamilyCode): Observable<Notification<Boolean>> = Observable.fromCallable {
        // Saved to prefs before the request, so it stays stored even when registration fails; the
        // current token may be null.
        val hash = familyCode.value
        familyConnectPrefs.familyCodeValue = hash
        val authResult =
            GetAccountByHash.register(hash, GetAccountByHash.GetAccountType.FAMILY_CODE, userManager.getUser()?.token)
        val newUser = authResult.result

        // Blocks the io thread for one second before the user data is updated.
        Thread.sleep(1000)

        UserManagerHolder.getInstance().updateUserData(newUser)
        newUser?.let { UserSettingsSetter.setUserSettings(it) }

        val isChild = childrenInteractor.forceUpdateSyncWithBooleanResult()
        if (isChild) {
            addChildModel.setFirstChildPaired()
        }
        Timber.tag("FamilyCodeDeeplink").e("authResult.isSuccess = %s", authResult.isSuccess)
        // Success depends only on a non-null user; the user update and children sync above have
        // already run either way.
        if (authResult.result != null)
            Notification.createOnNext(true)
        else
            Notification.createOnError<Boolean>(
                IllegalStateException("Error while sending family code after deeplink retrieving")
            )
    }


    private companion object {
        /**
         * Joined with the key, this gives familycode_, the marker that precedes the code in a
         * deeplink.
         */
        private const val DEEPLINK_DIVIDER_SYMBOL = "_"

        private const val FAMILYCODE_DEEPLINK_KEY = "familycode"
    }

}
