/*
 * Activation asks geoApi for a consumer id, saves it with the user id in shared preferences, then
 * waits on ConsumerRegistry for that id; isActivated needs both saved values and maps the registry
 * state to a boolean.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import org.nordatra.base.errors.ServerException

class ActivationRepository(
    private val geoApi: GeoUuidApi,
    private val sharedPreferences: SharedPreferences
) {
    @SuppressLint("CheckResult")
    @Throws(exceptionClasses = [ServerException::class])
    suspend fun activate(
        userId: String
    ) {
        val response = geoApi.getGeoUuid()

        // A nonzero error code throws before anything is saved, so earlier stored values stay as
        // they were.
        if (response.error != 0)
            throw ServerException(response.error, response.errorText)

        val consumerId = response.result

        sharedPreferences.edit {
            putString(StorageKey, consumerId)
            putString(Key.User, userId)
        }
        // blockingGet holds the calling thread until the registry call finishes and rethrows any
        // error it ends with.
        ConsumerRegistry.getConsumerIdSingle(consumerId).blockingGet()
    }

    fun isActivated(userId: String): Boolean {
        val consumerId = sharedPreferences.getString(StorageKey, null)

        if (consumerId == null)
            return false

        val savedUserId = sharedPreferences.getString(Key.User, null)
        // A userId that differs from the one saved by the last activate call means not activated.
        if (userId != savedUserId)
            return false

        // Only ACTIVATING and ACTIVATED count as activated.
        return when (ConsumerRegistry.getConsumerConfig(consumerId)) {
            ActivationState.ACTIVATING, ActivationState.ACTIVATED -> true

            ActivationState.ACTIVATED_TO_ANOTHER_CONSUMER_ID, ActivationState.DEACTIVATED -> false
        }
    }

    private object Key {
        const val User: String = "gjnoieg[en5"
    }

    companion object {
        private const val StorageKey = "66ul7lf[hn364y"
    }
}
