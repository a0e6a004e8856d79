package org.nordatra.support.referral.domain.internal

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ConnectResult
import org.nordatra.support.referral.ChildPairedProvider
import org.nordatra.support.referral.domain.ReferralInteractor
import org.nordatra.support.referral.domain.cache.ReferralCacheSource
import org.nordatra.support.referral.domain.remote.ReferralFamilyCodeRemoteApi

/**
 * Fetches the family code, the invite link and a child's connection code once each and keeps them
 * in the cache; a request that fails leaves its value null, and the next request tries again.
 */
internal class ReferralInteractorImpl(
    private val api: ReferralFamilyCodeRemoteApi,
    private val cache: ReferralCacheSource,
    private val userManager: UserManager,
    private val connectChildInteractor: ConnectChildInteractor,
    private val childPairedProvider: ChildPairedProvider
) : ReferralInteractor {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val requestJobs = ConcurrentHashMap<RequestMode, Job>()

    private enum class RequestMode { PARENT_CODE, PARENT_LINK, CHILD_CODE }

    override val childCodeFlow: StateFlow<ConnectResult.ConnectionCode?>
        get() = cache.childCodeFlow

    /** Once the child's phone has connected, its code is used up: the next sheet asks anew. */
    override val pairedChildFlow: Flow<Child>
        get() = childPairedProvider.pairedChildFlow
            .filterNotNull()
            .onEach {
                connectChildInteractor.resetConnectionCode()
                cache.setChildCode(null)
            }

    override fun requestReferralCodes() {
        // Without a signed-in user there is no family to join yet.
        if (userManager.user == null) return
        request(RequestMode.PARENT_CODE, cache.addParentCodeFlow) {
            cache.setAddParentCode(api.getFamilyCode().unwrap())
        }
        request(RequestMode.PARENT_LINK, cache.addParentLinkFlow) {
            cache.setAddParentLink(api.getFamilyLink().unwrap())
        }
        request(RequestMode.CHILD_CODE, cache.childCodeFlow) {
            (connectChildInteractor.startConnectingPhone(SOURCE) as? ConnectResult.ConnectionCode)?.let {
                childPairedProvider.setChildId(it.childId)
                cache.setChildCode(it)
            }
        }
    }

    override fun getAddParentCodeFlow(): StateFlow<String?> = cache.addParentCodeFlow

    override fun getAddParentLinkFlow(): StateFlow<String?> = cache.addParentLinkFlow

    // Skipped while a request of the same mode runs or its value is held.
    private fun request(mode: RequestMode, cached: StateFlow<*>, action: suspend () -> Unit) {
        if (requestJobs[mode]?.isActive == true || cached.value != null) return
        requestJobs[mode] = scope.launch {
            try {
                action()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private companion object {
        const val SOURCE = "add_family"
    }
}
