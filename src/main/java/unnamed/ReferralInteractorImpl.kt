/*
 * Handles adding a parent or a child to a family: it fetches pairing codes and links from
 * `remote`, stores the results through `cache`, and reacts when a child gets paired.
 * `requestAddParent` and `requestAddChild` both go through `request`, which skips launching while
 * a job for the same mode is active or while the related cache flow holds a value.
 * `startPairingChild` collects `pairedChildFlow`, then reloads children and opens the child's
 * profile. `familyState` and `pairingCompleted` expose the very `MutableStateFlow` instances held
 * in `visible` and `childSelected`.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import org.nordatra.family.parent.Child

class ReferralInteractorImpl(
    private val remote: ReferralPaywallRepo,
    private val cache: PhoneSettingsActions,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val connectChildInteractor: ConnectChildInteractor,
    private val childPairedProvider: ChildPairedProvider,
    private val router: ChildFlowNavigator,
    private val childrenInteractor: ChildrenInteractor
) : ChildPairingPresenter, PhoneSettingsActions {

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the last job launched for each mode. Entries are replaced but never removed, so a
     * finished job stays here with `isActive` false and lets the next call through.
     */
    private val requestJobs = ConcurrentHashMap<RequestMode, Job>()
    private val childSelected = MutableStateFlow(false)
    private val visible = MutableStateFlow(false)
    /**
     * There is only one collection of `pairedChildFlow` at a time, because `startPairingChild`
     * cancels the previous job before storing a new one.
     */
    private var pairingJob: Job? = null

    private enum class RequestMode {
        PARENT_CODE,
        PARENT_LINK,
        CHILD_CODE
    }

    /**
     * Each access builds a new flow. The `onEach` side effects run once per emitted child for
     * every collector, before the collector sees that child.
     */
    override val pairedChildFlow: Flow<Child>
        get() = childPairedProvider.pairedChildFlow()
            .filterNotNull()
            .onEach {
                connectChildInteractor.reset()
                connectChildInteractor.setActive(active = false)
                childPairedProvider.clear()
                cache.selectCode(null)
            }

    override fun setPairingVisible(visible: Boolean) {
        familyState.value = visible
    }

    override fun openLink(link: String) {
        cache.openLink(link)
    }

    override val familyState: MutableStateFlow<Boolean>
        get() = visible

    override val pairingCompleted: MutableStateFlow<Boolean>
        get() = childSelected

    /**
     * Undoes what `selectChild` sets.
     */
    override fun showPairingScreen() {
        pairingCompleted.value = false
        selectedChildId = null
    }

    /**
     * Any failure from `getParentCode` or `unwrap` yields null instead of throwing. A fetched code
     * is also submitted to the cache.
     */
    override suspend fun getNewParentCode(): String? {
        return try {
            remote.getParentCode().unwrap().also {
                cache.submitCode(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    override var selectedChildId: String? = null
        private set

    override fun requestAddParent() {
        request(
            RequestMode.PARENT_CODE,
            cache.pairingStatus
        ) {
            remote.getParentCode().unwrap().also {
                cache.submitCode(it)
            }
        }

        request(
            RequestMode.PARENT_LINK,
            cache.childNames
        ) {
            // Without a user or a user id, this returns without a network call. The job then ends
            // normally, so a later call can try again.
            val currentUser = userProvider.get() ?: return@request
            remote.getParentLink(currentUser.id ?: return@request).unwrap().also {
                cache.openLink(it)
            }
        }
    }

    override fun selectChild(childId: String) {
        pairingCompleted.value = true
        selectedChildId = childId
    }

    override fun requestAddChild() {
        request(
            RequestMode.CHILD_CODE,
            cache.pairingErrors
        ) {
            // If no user is loaded, `fetchUser` is tried once, and a null result ends the request.
            if (userProvider.get() == null) {
                authenticationInteractor.fetchUser().getOrNull() ?: return@request
            }

            (connectChildInteractor.createCode("add_family") as? CodeResult.Code)?.let {
                childPairedProvider.onChildPaired(it.childId)
                cache.selectCode(it)
            }
        }
    }

    override val childNames: StateFlow<String?>
        get() = cache.childNames
    override val pairingStatus: StateFlow<String?>
        get() = cache.pairingStatus
    override val pairingErrors: StateFlow<CodeResult.Code?>
        get() = cache.pairingErrors

    override fun selectCode(code: CodeResult.Code?) {
        cache.selectCode(code)
    }

    override fun submitCode(code: String) {
        cache.submitCode(code)
    }

    override fun startPairingChild(autoSelect: Boolean) {
        pairingJob?.cancel()
        // Collection runs on `Main` and `loadChildren` switches to `IO`, so `openChildProfile`
        // runs on `Main` after the children have reloaded.
        pairingJob = scope.launch(Dispatchers.Main) {
            pairedChildFlow.collect {
                if (autoSelect) {
                    pairingCompleted.value = true
                    selectedChildId = it.childId
                }
                withContext(Dispatchers.IO) {
                    childrenInteractor.loadChildren()
                }
                router.openChildProfile(it)
            }
        }
    }

    override fun finishPairing() {
        childPairedProvider.clear()
        cache.selectCode(null)
    }

    override fun cancelPairing() {
        // Only stops collecting. Unlike `finishPairing`, it leaves the state in
        // `childPairedProvider` and `cache` as it is.
        pairingJob?.cancel()
        pairingJob = null
    }

    // Skips the request while one for the same mode is running or a value is already cached.
    private fun request(
        mode: RequestMode,
        cacheValue: StateFlow<*>,
        action: suspend () -> Unit
    ) {
        val job = requestJobs[mode]
        if (job?.isActive == true) return
        if (cacheValue.value != null) return

        // Exceptions are printed and swallowed, so callers get no signal that a request failed.
        requestJobs[mode] = scope.launch {
            try {
                action()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
