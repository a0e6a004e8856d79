package org.nordatra.app.utils

import org.nordatra.ad_id.AdId
import java.util.concurrent.Executors

/**
 * The device's advertising ids: the Google one from the ad-id service, the AppGallery one where
 * that store's services are present (none here). getId answers off the main thread.
 */
class ADIDManager(private val googleAdId: AdId) {
    private val executor = Executors.newSingleThreadExecutor()

    /** Blocking: the Google advertising id, or null. */
    fun getGoogleAdId(): String? = googleAdId.get()

    /** Calls back with (Google id, AppGallery id), each possibly null. */
    fun getId(callback: (gaid: String?, appGalleryId: String?) -> Unit) {
        executor.execute { callback(getGoogleAdId(), null) }
    }
}
