package unnamed

import android.graphics.drawable.Drawable

/**
 * The subscription banner over the parent's map: a titled one (text, an optional subtitle and
 * button text) or one with an image; a tap runs [onClick].
 */
sealed class MapMainSubscriptionBanner {
    abstract val onClick: () -> Unit

    data class Titled(
        val text: String,
        val subtitle: String?,
        val buttonText: String?,
        override val onClick: () -> Unit,
    ) : MapMainSubscriptionBanner()

    data class Image(
        val image: Drawable?,
        val imageRotation: Float,
        val title: CharSequence,
        val text: CharSequence,
        val background: Drawable?,
        override val onClick: () -> Unit,
    ) : MapMainSubscriptionBanner()
}
