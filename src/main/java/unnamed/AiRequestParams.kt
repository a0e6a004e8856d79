/*
 * Carries request parameters, parcelled via Parcelize, with an optional user email.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
internal class AiRequestParams(
    val slug: String,
    val apiKey: String,
    val aiType: PaywallOpenReason,
    val userId: String,
    val userEmail: String?,
) : ParcelableState
