/*
 * Builds a Typeface from a weight and style, either without a family or for a given
 * FontFamilyOption.
 */
package unnamed

import android.graphics.Typeface

interface TypefaceFactory {
    fun createTypeface(
        fontWeight: FontWeight,
        fontStyle: Int
    ): Typeface

    fun createNamedTypeface(
        name: FontFamilyOption,
        fontWeight: FontWeight,
        fontStyle: Int,
    ): Typeface
}
