/*
 * Adapts an ImageView as a DrawableTarget: reads and writes go through the view's image drawable,
 * and two targets are equal when their wrapped views are equal.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewDrawableTarget(private val view: ImageView) : DrawableTarget<ImageView>() {

    override fun getDrawable(): Drawable? = getView().drawable

    override fun setDrawable(drawable: Drawable?) {
        getView().setImageDrawable(drawable)
    }

    override fun getView(): ImageView = view

    override fun equals(other: Any?): Boolean = getView() == (other as? ImageViewDrawableTarget)?.getView()

    override fun hashCode(): Int = getView().hashCode()
}
