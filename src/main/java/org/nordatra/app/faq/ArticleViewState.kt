/*
 * Parcelable screen state holding one LoadingState, None by default; withLoadingState returns a
 * new instance rather than mutating.
 */
package org.nordatra.app.faq

import kotlinx.parcelize.Parcelize
import unnamed.ParcelableState

@Parcelize
internal data class ArticleViewState(
    val loadingState: LoadingState = LoadingState.None
) : ParcelableState {
    fun withLoadingState(loadingState: LoadingState) = ArticleViewState(loadingState)

    fun isLoading() = loadingState is LoadingState.Loading
}
