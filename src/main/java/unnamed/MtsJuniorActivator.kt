/*
 * Reads an activation code from the merged install-referrer and deeplink streams, then saves it to
 * mtsJuniorPrefs and emits true on visibilitySubject. start() runs loadMtsCode, which subscribes
 * to getMtsJrCodeSource and records analytics on both success and error. Items pass only while
 * buildConfigProvider.isDevOrDebug() returns true. observeVisibility exposes the subject as a
 * read-only stream.
 */
package unnamed

import io.reactivex.Observable
import unnamed.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class MtsJuniorActivator(
    private val deeplinkInteractor: DeeplinkInteractor,
    private val installReferrerInteractor: DeepLinkHandler,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
    private val buildConfigProvider: BuildConfigProvider,
) {
    private val disposables = CompositeDisposable()

    private data class MtsCode(val value: String)

    /**
     * As a BehaviorSubject it replays its latest value, so observers that subscribe after a code
     * is accepted still receive true.
     */
    private val visibilitySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private fun getMtsJrCodeSource(): Single<MtsCode> {
        // The deferred flag is stored for every item before the value filter, so later tracking
        // reads the flag of the last item seen. firstOrError emits the first item that passes both
        // filters, or errors if both sources complete without one.
        return Observable
            .merge(
                listOf(
                    installReferrerInteractor.getMtsCodeSource(),
                    deeplinkInteractor.getMtsCodeSourceWithFilter(),
                ),
            )
            .filter { buildConfigProvider.isDevOrDebug() }
            .map { MtsCodeFromDeeplink(it.toMtsCode(), it) }
            .doOnNext { mtsJuniorPrefs.setDeferred(it.deeplink.isDeferred) }
            .filter { it.deeplink.value == "mtsjr_" }
            .doOnNext {
                Logger2.tag("Mts_Junior_Activator").d("Mts deeplink = $it")
                analyticsFacade.trackLicenceDeepLink(it.mtsCode.value, it.deeplink.isDeferred)
            }
            .map { it.mtsCode }
            .doOnSubscribe { Logger2.tag("Mts_Junior_Activator").d("doOnSubscribe getMtsJrCodeSource") }
            .firstOrError()
    }

    private data class MtsCodeFromDeeplink(val mtsCode: MtsCode, val deeplink: DeeplinkData)

    /**
     * Keeps the text after the first prefix, so "mtsjr_ab" yields "ab".
     */
    private fun DeeplinkData.toMtsCode() = MtsCode(value.substringAfter("mtsjr_", ""))

    private fun loadMtsCode() {
        /**
         * The returned disposable goes into disposables, which is what makes start() skip later
         * calls.
         */
        getMtsJrCodeSource().toLiveFlow().subscribe(
            {
                analyticsFacade.trackLicenceActivation()
                mtsJuniorPrefs.setCode(it.value)
                mtsJuniorPrefs.setConfirmed(true)
                visibilitySubject.onNext(true)

                analyticsFacade.trackOpenDeeplink(mtsJuniorPrefs.getDeferred())
            },
            {
                analyticsFacade.trackLicenceDeepLinkError()

                analyticsFacade.trackOpenDeeplink(mtsJuniorPrefs.getDeferred())
            },
        ).apply(disposables::add)
    }

    // Subscribes only once; later calls are ignored while a subscription is held.
    fun start() {
        if (disposables.size() == 0) {
            loadMtsCode()
        }
    }

    fun observeVisibility(): Observable<Boolean> {
        // hide() stops callers from casting back to the subject and emitting.
        return visibilitySubject.hide()
    }

    companion object
}
