/*
 * Passes a bitmap to shareGeoCard on the view model captured at construction; no fragment or
 * activity is used.
 */
package org.nordatra.feed.presentation.screen.feed

import android.graphics.Bitmap
import unnamed.FeedViewModel

internal class ShareFunFactForwarder(private val receiver: FeedViewModel) : Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        forwardShareFunFact(bitmap)
    }

    fun forwardShareFunFact(bitmap: Bitmap) {
        receiver.shareGeoCard(bitmap)
    }
}
