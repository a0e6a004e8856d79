/*
 * Provides an informer color scheme with no badge or overlay icons, and primary and secondary
 * colors resolved once from color resources at construction.
 */
package unnamed

import android.content.Context
import org.nordatra.tenetds.R

class InformerColors(
    context: Context
) : InformerColorScheme {

    override val badge: InformerIcon?
        get() = null

    override val overlay: InformerIcon?
        get() = null

    override val primaryColor: String = context.toColor(R.color.saturate_r_500)

    override val secondaryColor: String = context.toColor(R.color.deep_050)

}
