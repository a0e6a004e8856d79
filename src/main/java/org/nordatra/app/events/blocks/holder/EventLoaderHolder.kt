/*
 * Loading row whose progress view gets a MagicProgressDrawable background in the clear_blue color.
 * The background is set once when the holder is created. Binding does nothing, so every item bound
 * here shows that same drawable.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import org.nordatra.app.events.EventVM
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.MagicProgressDrawable
import ru.gdemoideti.parent.R

class EventLoaderHolder(itemView: View) : EventVH(itemView) {

    private val progress = itemView.findViewById<View>(R.id.progress)

    /**
     * Done once per holder instead of per bind, which avoids creating a new drawable each time the
     * row is recycled.
     */
    init {
        progress.background = MagicProgressDrawable(
            context = itemView.context,
            color = itemView.context.color(org.nordatra.app.R.color.clear_blue)
        )
    }

    override fun onBind(eventVM: EventVM) {}
}
