package org.nordatra.support.referral.domain.cache

import kotlinx.coroutines.flow.StateFlow
import org.nordatra.family.parent.ConnectResult

/** The referral codes and link once fetched, for the life of the app. */
interface ReferralCacheSource {
    val addParentCodeFlow: StateFlow<String?>
    val addParentLinkFlow: StateFlow<String?>
    val childCodeFlow: StateFlow<ConnectResult.ConnectionCode?>

    fun setAddParentCode(code: String)

    fun setAddParentLink(link: String)

    fun setChildCode(code: ConnectResult.ConnectionCode?)
}
