/*
 * Parcelable states of the article load: None before start, Loading during the fetch, Error, or
 * Content carrying the HTML and its base URL.
 */
package org.nordatra.app.faq

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal sealed class LoadingState : Parcelable {
    @Parcelize
    data object None : LoadingState()

    @Parcelize
    data object Loading : LoadingState()

    @Parcelize
    data object Error : LoadingState()

    @Parcelize
    data class Content(
        val baseUrl: String,
        val data: String
    ) : LoadingState()
}
