/*
 * Wraps StaticLayout APIs that read whether fallback line spacing is on and apply a line-break
 * style and word style to a layout builder.
 */
package unnamed

import android.graphics.text.LineBreakConfig
import android.text.StaticLayout
import kotlin.jvm.JvmStatic

internal object LineBreakHelper {

    @JvmStatic
    fun isFallbackLineSpacing(layout: StaticLayout): Boolean =
        layout.isFallbackLineSpacingEnabled

    @JvmStatic
    fun setLineBreakConfig(builder: StaticLayout.Builder, lineBreakStyle: Int, lineBreakWordStyle: Int) {
        // Both styles go into one LineBreakConfig, built here and set on the builder.
        builder.setLineBreakConfig(
            LineBreakConfig.Builder().apply {
                setLineBreakStyle(lineBreakStyle)
                setLineBreakWordStyle(lineBreakWordStyle)
            }.build()
        )
    }
}
