/*
 * Holds the loader row: it inflates the layout into the parent without attaching it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.tenetds.R as TenetdsR
import org.nordatra.uikit.components.MagicProgressDrawable as ProgressDrawable

internal class ProgressViewHolder(
        parent: ViewGroup
) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_appstat_loader, parent, false)
) {
    /**
     * Runs once per holder, giving the progress frame its own progress drawable drawn with the
     * primary_500 color; there is no bind step.
     */
    init {
        itemView.findViewById<FrameLayout>(R.id.progress).background =
                ProgressDrawable(parent.context, ContextCompat.getColor(parent.context, TenetdsR.color.primary_500))
    }
}
