/*
 * Syncs each child's adult-site blocking and in-app purchase prohibition between a remote API and
 * SharedPreferences. observe first emits the cached flags, then fetches the server state, stores
 * the per-child blocking flag, emits the server values and updates the cached flags under the
 * mutex. The two setters start a background job on the IO scope that sends the change and updates
 * the cached flag only when the response errorCode is 0. They return once the job has started, not
 * when the server has answered.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class MdmRepository(
    private val sharedPreferences: SharedPreferences,
    private val appsUsagesApi: AppsUsageApi,
    private val billingInteractor: SubscriptionManager,
    private val protectionLevelInteractor: ChildActions
) {

    /**
     * Stored under one key for all children, unlike the per-child key built from the prefix.
     */
    private var isAdultSitesBlocked by sharedPreferences.booleanPreference(
        key = PREF_KEY_IS_ADULT_SITES_BLOCKED,
        default = false
    )

    private var isPurchaseProhibited by sharedPreferences.booleanPreference(
        key = PREF_KEY_IS_IN_APP_PURCHASES_PROHIBITED,
        default = false
    )

    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()

    /**
     * Returns false for a child whose flag has never been fetched.
     */
    fun isChildAdultSitesBlocked(childId: String): Boolean {
        return readChildAdultSitesBlocked(childId)
    }

    private fun readChildAdultSitesBlocked(childId: String): Boolean {
        // For childId "42" the key is "pref_is_adult_sites_blocked_42".
        return sharedPreferences.getBoolean("$PREF_KEY_IS_ADULT_SITES_BLOCKED_PREFIX$childId", false)
    }

    fun observe(childId: String): Flow<ChildMdmState> {
        return flow {
            // Initial state from the local cache
            emit(
                ChildMdmState(
                    isAdultSitesBlocked = isAdultSitesBlocked,
                    isPurchaseProhibited = isPurchaseProhibited,
                )
            )
            try {
                val response = appsUsagesApi.fetchMdmStatus(childId, billingInteractor.isPaid())
                // A nonzero errorCode ends the flow after the cached emission only, and nothing is
                // logged.
                if (response.errorCode != 0) return@flow
                val isBlocked = response.result.isAdultSitesBlocked
                val isProhibited = response.result.isInAppPurchaseProhibited
                // Update local cache
                setChildAdultSitesBlocked(childId, isBlocked)
                emit(
                    ChildMdmState(
                        isAdultSitesBlocked = isBlocked,
                        isPurchaseProhibited = isProhibited,
                    )
                )
                mutex.withLock {
                    // Store the latest values from the server
                    isAdultSitesBlocked = isBlocked
                    isPurchaseProhibited = isProhibited
                }
            } catch (t: Throwable) {
                Timber.tag("MdmRepository").e(t)
            }
        }
    }

    private fun setChildAdultSitesBlocked(childId: String, isBlocked: Boolean) {
        sharedPreferences.edit().putBoolean("$PREF_KEY_IS_ADULT_SITES_BLOCKED_PREFIX$childId", isBlocked).apply()
    }

    suspend fun setAdultSitesBlocked(childId: String, isBlocked: Boolean) {
        // The lock is held only while the job is launched, not while the request runs.
        mutex.withLock {
            scope.launch {
                try {
                    val response = appsUsagesApi.updateAdultSitesBlocked(childId, billingInteractor.isPaid(), isBlocked)

                    // On a nonzero errorCode the cached flag keeps its old value, so observe keeps
                    // emitting it.
                    if (response.errorCode != 0) return@launch
                    isAdultSitesBlocked = isBlocked

                    // unlockChild runs only when blocking is turned on.
                    if (isBlocked) {
                        protectionLevelInteractor.unlockChild(childId)
                    }
                } catch (t: Throwable) {
                    Timber.tag("MdmRepository").e(t)
                }
            }
        }
    }

    suspend fun setInAppPurchaseProhibited(childId: String, isProhibited: Boolean) {
        mutex.withLock {
            scope.launch {
                try {
                    val response = appsUsagesApi.updateInAppPurchaseProhibited(childId, billingInteractor.isPaid(), isProhibited)

                    if (response.errorCode != 0) return@launch
                    isPurchaseProhibited = isProhibited
                } catch (t: Throwable) {
                    Timber.tag("MdmRepository").e(t)
                }
            }
        }
    }

    private companion object {
        const val PREF_KEY_IS_ADULT_SITES_BLOCKED = "pref_is_adult_sites_blocked"
        /**
         * The trailing underscore keeps per-child keys distinct from the shared key.
         */
        const val PREF_KEY_IS_ADULT_SITES_BLOCKED_PREFIX = "pref_is_adult_sites_blocked_"
        const val PREF_KEY_IS_IN_APP_PURCHASES_PROHIBITED = "pref_is_in_app_purchases_prohibited"
    }

}
