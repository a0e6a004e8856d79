/*
 * Wraps a drawable, its placeholder flag and its cache location as a fetch result, with value
 * equality over all three fields.
 */
package unnamed

import android.graphics.drawable.Drawable

class DrawableContent(
    val drawable: Drawable,isPlaceHolder:Boolean, cacheLocation: CacheLocation
): FetchResult() {
    val isPlaceHolder: Boolean = isPlaceHolder
    val cacheLocation: CacheLocation = cacheLocation

    /**
     * A reference to the same object is equal; otherwise the other object must be a
     * DrawableContent whose three fields all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is DrawableContent) {
                val otherContent = other as DrawableContent
                if (drawable != otherContent.drawable || isPlaceHolder != otherContent.isPlaceHolder || cacheLocation != otherContent.cacheLocation) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    
    override fun hashCode(): Int {
        val drawableHash = drawable.hashCode()

        // Folds the same three fields that equals compares with multiplier 31, so equal objects
        // hash alike.
        return (drawableHash * 31 + isPlaceHolder.hashCode()) * 31 + cacheLocation.hashCode()
    }
}
