/*
 * Resolves a websocket url for a supplier id, caching it in private shared preferences with an
 * expiry time and asking the balancer service when the entry is missing or expired. Before that,
 * getUrl reacts to a passed HTTP 5xx error by blocking the calling thread with growing delays, and
 * on the third such error it wipes the whole cache. The error counter is instance state that is
 * reset after a successful balancer lookup.
 */
package org.nordatra.app.data.repository

import android.content.Context
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.nordatra.app.data.source.remote.api.BalancerApi
import org.nordatra.geo.network.data.source.remote.UrlProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.HttpException
import timber.log.Timber

class GeoUrlRepository(private val context: Context) : UrlProvider, KoinComponent {

  /**
   * Counts consecutive 5xx errors passed to getUrl; it returns to zero on the third error or after
   * a successful lookup.
   */
  private var retryErrorCount = 0

  companion object {
    private const val TAG = "GeoUrlProvider"
    private const val KEY_CURRENT_URL = "CurrentUrlTo"
    private const val KEY_CURRENT_URL_VALID_DATE_END = "CurrentUrlValidDateEndTo"
    private const val ONE_DAY_IN_SECONDS = 86400L
  }

  private val sharedPreferences by lazy { context.getSharedPreferences("UrlPreferences", Context.MODE_PRIVATE) }

  override fun getUrl(supplierId: String, trueDate: Date, throwable: Throwable?): String? {
    val timeRequested = System.currentTimeMillis()
    // Other exceptions and codes below 500 leave the counter unchanged.
    if (throwable is HttpException) {
      val code = throwable.code()
      if (code >= 500) {
        retryErrorCount++
        when (retryErrorCount) {
          1 -> Thread.sleep(TimeUnit.SECONDS.toMillis(5))
          2 -> Thread.sleep(TimeUnit.SECONDS.toMillis(30))
          // clear() drops the cached urls of every supplier, so the next lookup goes to the
          // balancer.
          3 -> {
            clear()
            retryErrorCount = 0
          }
        }
      }
    }
    // This is null when no expiry is stored or when the stored expiry is not after trueDate.
    var urlString = getCurrentUrl(supplierId, trueDate)
    if (urlString == null) {
      try {
        val balancerApi = get<BalancerApi>()
        // The expiry adds the time spent in this call to trueDate, so a ttl of 3600 and a 200 ms
        // request give trueDate plus 3,600,200 ms.
        val response = balancerApi
          .servers(supplierId)
          .blockingGet()
        // The cached url stays valid for the server's ttl, capped at one day
        val endDate = trueDate.time +
            (System.currentTimeMillis() - timeRequested) + TimeUnit.SECONDS.toMillis(min(ONE_DAY_IN_SECONDS, response.ttl))
        val wsUrl = "wss://${response.server}/ws"
        setCurrentUrl(supplierId, wsUrl, endDate)
        retryErrorCount = 0
        urlString = wsUrl
      } catch (ex: Exception) {
        Timber.tag(TAG).e(ex)
      }
    }
    Timber.tag(TAG).d("Return server url - '$urlString'")
    return urlString
  }

  fun clear() {
    sharedPreferences.edit().clear().apply()
  }

  /**
   * Each key is a constant prefix plus supplierId, so every supplier keeps its own url and expiry.
   */
  private fun setCurrentUrl(supplierId: String, currentUrl: String, validDateEnd: Long) {
    sharedPreferences.edit()
      .putString(KEY_CURRENT_URL + supplierId, currentUrl)
      .putLong(KEY_CURRENT_URL_VALID_DATE_END + supplierId, validDateEnd)
      .apply()
  }

  private fun getCurrentUrl(supplierId: String, currentDate: Date): String? {
    val currentUrlValidDateEnd = sharedPreferences.getLong(KEY_CURRENT_URL_VALID_DATE_END + supplierId, 0)
    val actualDate = Date(currentUrlValidDateEnd)
    // The comparison is strict, so an expiry equal to currentDate counts as expired.
    return if (actualDate.time > currentDate.time) sharedPreferences.getString(KEY_CURRENT_URL + supplierId, null) else null
  }
}
