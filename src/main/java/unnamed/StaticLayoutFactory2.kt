/*
 * Declares how to build a StaticLayout from parameters and how to test whether a layout fits.
 */
package unnamed

import android.text.StaticLayout

internal interface StaticLayoutFactory2 {

    fun isLayoutFit(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean
    fun create(params: StaticLayoutParams): StaticLayout
}
