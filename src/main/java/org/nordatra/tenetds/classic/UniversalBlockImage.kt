/*
 * Shows an illustration over a background image inside one frame, and bindImage fills both from
 * ImageHolder values. The background is center-cropped with all corners rounded to CORNER_RADIUS.
 * hasIllustration checks both images together, and clearIllustrations clears both together.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.shape.ShapeAppearanceModel
import unnamed.UniversalBlockImageBinding
import unnamed.dp

class UniversalBlockImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = UniversalBlockImageBinding.inflate(LayoutInflater.from(context), this)
    init {
        with(binding.illustrationBackground) {
            // With adjustViewBounds off, the view keeps its given bounds instead of resizing to
            // the image's aspect ratio, so the center crop fills them.
            adjustViewBounds = false
            scaleType = ImageView.ScaleType.CENTER_CROP
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(CORNER_RADIUS)
                .build()
        }
    }

    private fun bindImage(imageView: ImageView, imageHolder: ImageHolder<*>?) {
        // Picks the matching setter for bitmap, drawable or resource holders. A null holder leaves
        // whatever image is already shown.
        when (imageHolder) {
            is ImageHolder.BitmapHolder -> imageView.setImageBitmap(imageHolder.image)
            is ImageHolder.DrawableHolder -> imageView.setImageDrawable(imageHolder.image)
            is ImageHolder.ResourceHolder -> imageView.setImageResource(imageHolder.image)
            null -> Unit
        }
    }

    /**
     * True when either image has a drawable, so a background alone counts as an illustration.
     */
    val hasIllustration: Boolean
        get() = binding.illustration.drawable != null || binding.illustrationBackground.drawable != null

    fun clearIllustrations() {
        binding.illustration.setImageDrawable(null)
        binding.illustrationBackground.setImageDrawable(null)
    }

    fun setIllustration(illustration: ImageHolder<*>) {
        bindImage(binding.illustration, illustration)
    }

    fun setIllustrationBackground(background: ImageHolder<*>) {
        bindImage(binding.illustrationBackground, background)
    }

    companion object {

        private val CORNER_RADIUS = 8f.dp
    }
}
