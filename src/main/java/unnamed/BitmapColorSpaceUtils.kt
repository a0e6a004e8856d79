/*
 * Bridges Android bitmap color spaces and the app's ColorSpace2 type, falling back to the registry
 * default, and builds bitmaps from an integer config code through the two converters.
 */
package unnamed

import android.graphics.Bitmap

object BitmapColorSpaceUtils {

    @JvmStatic
    fun getColorSpace(bitmap: Bitmap): ColorSpace2 {
        // A bitmap with no color space, or one the converter cannot map, yields the registry
        // default rather than null.
        val colorSpace = bitmap.colorSpace ?: return ColorSpace2Registry.defaultColorSpace()
        return ColorSpaceConverter.fromAndroid(colorSpace) ?: ColorSpace2Registry.defaultColorSpace()
    }

    @JvmStatic
    fun createBitmap(
        width: Int,
        height: Int,
        bitmapConfig: Int,
        hasAlpha: Boolean,
        colorSpace: ColorSpace2,
    ): Bitmap = Bitmap.createBitmap(
        null,
        width,
        height,
        BitmapConfigConverter.toBitmapConfig(bitmapConfig),
        hasAlpha,
        ColorSpaceConverter.toAndroid(colorSpace),
    )
}
