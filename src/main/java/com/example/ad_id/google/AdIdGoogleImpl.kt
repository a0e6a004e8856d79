/*
 * Reads the Google advertising ID for the given Context and returns null if the lookup throws,
 * after logging the error.
 */
package com.example.ad_id.google

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.nordatra.ad_id.AdId
import timber.log.Timber

class AdIdGoogleImpl(
    private val context: Context
) : AdId {
    override fun get(): String? {
        return try {
            // The call blocks the calling thread until Google Play services answers, so callers
            // should not run it on the main thread.
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            Timber.e(e, "Can't get google ad id")
            null
        }
    }
}
