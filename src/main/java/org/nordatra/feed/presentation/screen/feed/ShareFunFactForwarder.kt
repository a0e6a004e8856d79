package org.nordatra.feed.presentation.screen.feed

import android.graphics.Bitmap
import unnamed.FeedViewModel

internal class ShareFunFactForwarder(private val receiver: FeedViewModel) : Function1<Bitmap, Unit> {
    override fun invoke(p1: Bitmap) {
        forwardShareFunFact(p1)
    }

    /**
     * Hands the bitmap over as is; no copy or recycle happens here.
     */
    fun forwardShareFunFact(p0: Bitmap) {
        receiver.shareGeoCard(p0)
    }
}
