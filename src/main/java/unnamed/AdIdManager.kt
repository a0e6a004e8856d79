/*
 * Waits for the consent experiment to allow reading the device ad id, stores it in
 * SharedPreferences, then sends an AdIdUpdateRequest when the AppsFlyer id differs from the stored
 * one. The constructor starts two coroutines in one scope. The first polls consent and writes the
 * Google or the AppGallery id. The second joins the first before reading the AppsFlyer id, so its
 * request carries the freshly stored ad ids. Both fetchAdIds overloads only read the stored
 * preference values.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class AdIdManager(
    private val sharedPreferences: SharedPreferences,
    private val appsFlyerIdProvider: AppsFlyerIdProvider,
    private val adId: GaidProvider,
    private val consentExperiment: AbTestConsent,
    private val buildConfigProvider: BuildConfigProvider,
) : AdIdProvider, KoinComponent {

    private val scope: CoroutineScope = CoroutineScope(x33.b())
    private val googleAdIdKey: String = "googleAdId"
    private val appGalleryAdIdKey: String = "appGalleryAdId"
    private val appsFlyerAdIdKey: String = "appsFlyerAdId"
    private val job: Job

    init {
        job = scope.launch {
            // Waits until the consent flow allows reading the ad id; retries after a failure
            while (true) {
                try {
                    while (true) {
                        // Proceeds when the new consent flow is not in use or has already been
                        // shown; otherwise polls every 3 seconds, so job can stay active
                        // indefinitely.
                        if (!consentExperiment.shouldShowNewConsent() || consentExperiment.isConsentShown()) {
                            when (buildConfigProvider.getStoreType()) {
                                // The Huawei store type writes only the AppGallery key and any
                                // other writes only the Google key, which is null when Google Play
                                // is unavailable; the key not written keeps its earlier value.
                                BuildConfigProvider.StoreType.HUAWEI -> writeAppGalleryAdIdPref(
                                    adId.get()
                                )

                                else -> writeGoogleAdIdPref(if (AppUtils.isGooglePlayAvailable()) adId.get() else null)
                            }
                            return@launch
                        }

                        delay(3_000)
                    }
                } catch (e: Exception) {
                    // Any exception from the consent checks or the id provider restarts the whole
                    // wait after 10 seconds.
                    delay(10_000)
                }
            }
        }
        scope.launch {
            job.join()

            var appsFlyerAdId: String? = null
            while (true) {
                try {
                    appsFlyerAdId = appsFlyerIdProvider.getId()

                    // The stored value starts as null, so the first non-null id triggers an
                    // update; the preference is written only after updateAppsFlyerAdId returns,
                    // which it does only on success.
                    if (appsFlyerAdId != readAppsFlyerAdIdPref()) {
                        updateAppsFlyerAdId(readGoogleAdIdPref(), readAppGalleryAdIdPref(), appsFlyerAdId)
                    }
                    writeAppsFlyerAdIdPref(appsFlyerAdId)
                    return@launch
                } catch (e: Exception) {
                    delay(10_000)
                }
            }
        }
    }

    override suspend fun fetchAdIds(): AdIdProvider.AdIds {
        // Suspends until the first coroutine returns, which does not happen while consent is
        // pending.
        job.join()

        return AdIdProvider.AdIds(readGoogleAdIdPref(), readAppGalleryAdIdPref())
    }

    fun fetchAdIds(onReceivedOrError: (String?, String?) -> Unit) {
        scope.launch {
            // With the new consent flow in use the values are read at once and may still be null.
            if (!consentExperiment.shouldShowNewConsent()) {
                xsc.c(5_000L) {
                    job.join()
                }
            }

            onReceivedOrError(readGoogleAdIdPref(), readAppGalleryAdIdPref())
        }
    }

    private fun readAppGalleryAdIdPref(): String? = sharedPreferences.getString(appGalleryAdIdKey, null)
    private fun readAppsFlyerAdIdPref(): String? = sharedPreferences.getString(appsFlyerAdIdKey, null)
    private fun readGoogleAdIdPref(): String? = sharedPreferences.getString(googleAdIdKey, null)

    private fun writeAppGalleryAdIdPref(value: String?) {
        sharedPreferences.edit().putString(appGalleryAdIdKey, value).apply()
    }

    private fun writeAppsFlyerAdIdPref(value: String?) {
        sharedPreferences.edit().putString(appsFlyerAdIdKey, value).apply()
    }

    private fun writeGoogleAdIdPref(value: String?) {
        sharedPreferences.edit().putString(googleAdIdKey, value).apply()
    }

    /**
     * Retries every 10 seconds until the response is successful; exceptions are logged and never
     * propagate, so the caller's retry loop only covers getId and preference errors.
     */
    private suspend fun updateAppsFlyerAdId(
        googleAdId: String?,
        appGalleryAdId: String?,
        appsFlyerId: String?,
    ) {
        do {
            try {
                val request = AdIdUpdateRequest(
                    googleAdId,
                    appGalleryAdId,
                    if (readAppsFlyerAdIdPref() == appsFlyerId) null else appsFlyerId,
                    AdIdSourceType.APPSFLYER
                )

                val response = request.send()
                if (response.isSuccessful) {
                    break
                }
            } catch (e: Exception) {
                log(e)
            }

            delay(10_000)
        } while (true)
    }

    override fun getKoin(): Koin = super.getKoin()
}
