/*
 * Defines the contract for child pairing. State is exposed as StateFlows plus a Flow of children,
 * and commands show or hide the screen and start, select, finish, retry or cancel pairing.
 * awaitChildId is a suspending call that returns a child id.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.nordatra.family.parent.Child
import unnamed.CodeResult2 as PairingError

interface ChildPairingPresenter {
    val familyState: StateFlow<Boolean>
    val children: Flow<Child>
    val pairingStatus: StateFlow<String>
    val childNames: StateFlow<String>
    val pairingCompleted: StateFlow<Boolean>
    val pairingErrors: StateFlow<PairingError.Code?>
    val selectedChildId: String?

    fun showPairingScreen()
    fun hidePairingScreen()
    fun setPairingVisible(visible: Boolean)
    suspend fun awaitChildId(): String
    fun cancelPairing()
    /**
     * isFromFamily defaults to false, so callers may omit it.
     */
    fun startPairingChild(isFromFamily:Boolean = false)
    fun selectChild(childId: String)
    fun finishPairing()
    fun retryPairing()
}
