/*
 * Keeps the latest parent code, parent link and child connection code in MutableStateFlows; each
 * setter overwrites the value, and collectors see it unless it equals the current one.
 */
package org.nordatra.support.referral.domain.cache

import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.family.parent.ConnectResult

internal class ReferralCacheSourceImpl : ReferralCacheSource {
    override val addParentCodeFlow = MutableStateFlow<String?>(null)
    override val addParentLinkFlow = MutableStateFlow<String?>(null)
    override val childCodeFlow = MutableStateFlow<ConnectResult.ConnectionCode?>(null)

    override fun setAddParentCode(code: String) {
        addParentCodeFlow.value = code
    }

    override fun setAddParentLink(link: String) {
        addParentLinkFlow.value = link
    }

    /**
     * Unlike the other setters this accepts null, which clears the cached child code.
     */
    override fun setChildCode(code: ConnectResult.ConnectionCode?) {
        childCodeFlow.value = code
    }
}
