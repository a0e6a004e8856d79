package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ChildPairedProvider
import unnamed.CodeResult2 as PairingError

/**
 * The family's pairing state (ChildPairingPresenter), kept in memory for the screens of the family flow: whether a
 * pairing screen is visible, the child chosen after a pairing and the children paired (ChildPairedProvider).
 * Written from the success sheet's calls: the first commit's ReferralInteractorImpl, which implements it under
 * other member names, needs the referral's repository (ReferralPaywallRepo) and cache, which exist nowhere.
 * The codes and the link (pairingStatus, childNames, pairingErrors) are requested by that interactor only: here they
 * stay unset.
 */
class FamilyPairingState(childPairedProvider: ChildPairedProvider) : ChildPairingPresenter {

    private val scope = CoroutineScope(Dispatchers.Main)
    private var pairingJob: Job? = null

    override val familyState = MutableStateFlow(false)
    override val children: Flow<Child> = childPairedProvider.pairedChildFlow.filterNotNull()
    override val pairingStatus = MutableStateFlow("")
    override val childNames = MutableStateFlow("")
    override val pairingCompleted = MutableStateFlow(false)
    override val pairingErrors = MutableStateFlow<PairingError.Code?>(null)

    override var selectedChildId: String? = null
        private set

    /** A pairing screen opens: nothing is chosen yet. */
    override fun showPairingScreen() {
        pairingCompleted.value = false
        selectedChildId = null
    }

    override fun hidePairingScreen() {
        familyState.value = false
    }

    override fun setPairingVisible(visible: Boolean) {
        familyState.value = visible
    }

    override suspend fun awaitChildId(): String {
        pairingCompleted.first { it }
        return selectedChildId.orEmpty()
    }

    override fun cancelPairing() {
        pairingJob?.cancel()
        pairingJob = null
    }

    /** Follows the children paired from now on; from the family flow each becomes the chosen child. */
    override fun startPairingChild(isFromFamily: Boolean) {
        pairingJob?.cancel()
        pairingJob = scope.launch {
            children.collect { child -> if (isFromFamily) child.childId?.let(::selectChild) }
        }
    }

    override fun selectChild(childId: String) {
        selectedChildId = childId
        pairingCompleted.value = true
    }

    override fun finishPairing() {
        cancelPairing()
        pairingErrors.value = null
    }

    override fun retryPairing() {
        startPairingChild()
    }
}
