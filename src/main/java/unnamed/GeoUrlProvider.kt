/*
 * Resolves a websocket URL per external id from a balancer API and caches it in shared preferences
 * with an expiry time. While the cached value is still valid, it is returned without a request.
 * Server errors with code 500 or above trigger a blocking backoff before the lookup: the first
 * waits 5 seconds, the second 30, and the third clears the whole cache and resets the counter.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.nordatra.app.data.source.remote.api.BalancerApi
import org.nordatra.app.data.source.remote.model.ServersResponse
import org.nordatra.network.ApiParamsProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

internal class GeoUrlProvider : UrlProvider, KoinComponent {

	private val api by inject<BalancerApi>()

	private val context by inject<Context>()

	private val params by inject<ApiParamsProvider>()

	private val prefs: SharedPreferences by lazy { context.getSharedPreferences("UrlPreferences", Context.MODE_PRIVATE) }

	private var retryCount: Int = 0

	override fun getParams(role: UserRole, trueDate: Date): Map<String, String> {

		return params.getParams()

	}

	@Throws(InterruptedException::class)
	override fun getUrl(externalId: String, role: UserRole, trueDate: Date, throwable: Throwable?): String {

		val nowTime = System.currentTimeMillis()

		if (throwable is HttpException && throwable.code() >= 500) {

			// The counter is shared across all ids and is reset after any successful fetch.
			retryCount++

			when (retryCount) {

				1 -> {

					Thread.sleep(TimeUnit.SECONDS.toMillis(5))

				}

				2 -> {

					Thread.sleep(TimeUnit.SECONDS.toMillis(30))

				}

				3 -> {

					clearCache()

					retryCount = 0

				}

			}

		}

		var currentUrl = readCachedUrl(externalId, trueDate)

		if (currentUrl == null) {

			try {

				val response: ServersResponse = api.servers(externalId).blockingGet()

				currentUrl = "wss://${response.server}/ws"

				// Request time is added to the caller-supplied date, and ttl is capped at one day.
				// With trueDate T, a 2000 ms request and ttl 100000, the entry expires at T + 2000
				// + 86400000 ms.
				val ttl = System.currentTimeMillis() - nowTime

				cacheUrl(externalId, currentUrl, trueDate.time + ttl + TimeUnit.SECONDS.toMillis(min(86400L, response.ttl)))

				retryCount = 0

			} catch (exception: Exception) {

				Logger.tag("GeoUrlProvider").error(exception)

				throw exception

			}

		}

		Logger.tag("GeoUrlProvider").log("Return server url - '$currentUrl'")

		return currentUrl

	}

	fun clearCache() {

		prefs.edit().clear().apply()

	}

	private fun readCachedUrl(supplierId: String, currentDate: Date): String? {

		// A missing expiry reads as 0, so the entry counts as valid only if its stored time is
		// later than currentDate.
		val validDateEnd = Date(prefs.getLong("CurrentUrlValidDateEndTo$supplierId", 0L)).time

		val nowDate = currentDate.time

		return when {

			validDateEnd > nowDate -> {

				prefs.getString("CurrentUrlTo$supplierId", null)

			}

			else -> {

				null

			}

		}

	}

	private fun cacheUrl(supplierId: String, currentUrl: String, validDateEnd: Long) {

		prefs.edit()

			.putString("CurrentUrlTo$supplierId", currentUrl)

			.putLong("CurrentUrlValidDateEndTo$supplierId", validDateEnd)

			.apply()

	}

	companion object

}
