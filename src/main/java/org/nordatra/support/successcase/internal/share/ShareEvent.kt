package org.nordatra.support.successcase.internal.share

/** What the success case's share sheet does once: [CopyLink] shows the copied link and closes, [Close] closes. */
sealed interface ShareEvent {
    data class CopyLink(val link: String) : ShareEvent
    data object Close : ShareEvent
}
