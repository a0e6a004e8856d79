/*
 * Holds fifteen nullable image request options and gives them value equality and a hash code built
 * from all of them.
 */
package unnamed

import android.graphics.Bitmap
import androidx.lifecycle.i

class ImageRequestConfig(
    val lifecycle: i?,
    val sizeResolver: ScreenSizeSource?,
    val scale: FitMode?,
    val transformations: j72?,
    val memoryCachePolicy: j72?,
    val diskCachePolicy: j72?,
    val networkCachePolicy: j72?,
    val parameters: ResultActionFactory?,
    val precision: ak9?,
    val bitmapConfig: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val premultipliedAlpha: AccessMode?,
    val placeholderFactory: AccessMode?,
    val errorFactory: AccessMode?,
) {
    /**
     * Compares each of the fifteen properties with ==, so two configs are equal only when every
     * pair matches, and two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageRequestConfig &&
            lifecycle == other.lifecycle &&
            sizeResolver == other.sizeResolver &&
            scale == other.scale &&
            transformations == other.transformations &&
            memoryCachePolicy == other.memoryCachePolicy &&
            diskCachePolicy == other.diskCachePolicy &&
            networkCachePolicy == other.networkCachePolicy &&
            parameters == other.parameters &&
            precision == other.precision &&
            bitmapConfig == other.bitmapConfig &&
            allowHardware == other.allowHardware &&
            allowRgb565 == other.allowRgb565 &&
            premultipliedAlpha == other.premultipliedAlpha &&
            placeholderFactory == other.placeholderFactory &&
            errorFactory == other.errorFactory
    }

    /**
     * Folds each property's hash into the result in declaration order with the multiplier 31, and
     * a null counts as 0. Because it uses the same fifteen fields as equals, equal configs always
     * get equal hashes.
     */
    override fun hashCode(): Int {
        // Example: if only scale is set and its hash is h, the result is 0 after lifecycle, 0
        // after sizeResolver and h after scale. The twelve later nulls each multiply it by 31,
        // which gives h·31^12, wrapping on Int overflow.
        var result = lifecycle?.hashCode() ?: 0
        result = 31 * result + (sizeResolver?.hashCode() ?: 0)
        result = 31 * result + (scale?.hashCode() ?: 0)
        result = 31 * result + (transformations?.hashCode() ?: 0)
        result = 31 * result + (memoryCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (diskCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (networkCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (precision?.hashCode() ?: 0)
        result = 31 * result + (bitmapConfig?.hashCode() ?: 0)
        result = 31 * result + (allowHardware?.hashCode() ?: 0)
        result = 31 * result + (allowRgb565?.hashCode() ?: 0)
        result = 31 * result + (premultipliedAlpha?.hashCode() ?: 0)
        result = 31 * result + (placeholderFactory?.hashCode() ?: 0)
        result = 31 * result + (errorFactory?.hashCode() ?: 0)
        return result
    }
}
