package org.nordatra.support.referral.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ConnectResult

/**
 * The referral sheets' data: the family code and invite link a second parent joins with, and the
 * code a child's phone connects with; each is null until it has come.
 */
interface ReferralInteractor {
    val childCodeFlow: StateFlow<ConnectResult.ConnectionCode?>

    /** The child whose phone connected with the code, once it has. */
    val pairedChildFlow: Flow<Child>

    /** Asks for whichever codes and link are not held yet. */
    fun requestReferralCodes()

    fun getAddParentCodeFlow(): StateFlow<String?>

    fun getAddParentLinkFlow(): StateFlow<String?>
}
