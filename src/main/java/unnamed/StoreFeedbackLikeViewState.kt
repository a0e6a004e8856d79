/*
 * State carrying a single title; Parcelize generates its parcel writing and reading.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data class StoreFeedbackLikeViewState(
    val title: String
) : ParcelableState
