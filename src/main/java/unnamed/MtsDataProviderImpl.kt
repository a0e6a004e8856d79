/*
 * Exposes experiment flags and the user's phone number, fetching the profile and caching the
 * msisdn in memory. The flag methods only forward to the two experiment objects.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.nordatra.support.operators.mts.data.model.MtsUserProfileResponse

class MtsDataProviderImpl(
    private val api: MtsProfileApi,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val experiment: JuniorOffersExperiment,
    private val mtsJrExperiment: MtsSubscriptionExperiment,
) : MtsDataProvider {

    /**
     * Holds the cached msisdn. A null profile result is stored as null, so the next getUserPhone
     * call requests the profile again.
     */
    private var userPhone: String? = null
    private val mutex = Mutex()

    override fun isJrExperimentActive(): Boolean {
        return mtsJrExperiment.isMtsJuniorEligible()
    }

    override fun isJrExperimentEnabled(): Boolean {
        return mtsJrExperiment.isMtsActiveSubscriptionShown()
    }

    override fun isExperimentEnabled(): Boolean {
        return experiment.shouldShowNewOffer()
    }

    override suspend fun getUserPhone(): String? = withContext(coroutineDispatchers.io()) {
        // only the cached value is read under the lock; the profile request runs outside it
        mutex.withLock {
            userPhone
        }?.let {
            return@withContext it
        }

        // Runs on the io dispatcher from the withContext above. An exception from the API
        // propagates and leaves the cache unchanged.
        val response: MtsUserProfileResponse = api.getMtsProfile()

        return@withContext response.result?.msisdn.also {
            userPhone = it
        }
    }
}
