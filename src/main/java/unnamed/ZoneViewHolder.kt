/*
 * Row holder for a zone item: it shows text passed to showMessage and hides the empty-zones notice
 * as soon as it is created. The notice's openPlaces button forwards taps to callback.onOpenPlaces,
 * and with a null callback a tap does nothing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

class ZoneViewHolder(
    parent: ViewGroup,
    callback: BaseCallback?
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_appstat_zone, parent, false)
) {

    private val textView: TextView = itemView.findViewById(R.id.text)
    private val emptyZonesNoticeView: View = itemView.findViewById(R.id.emptyZonesNotice)

    init {
        emptyZonesNoticeView.visibility = View.GONE
        emptyZonesNoticeView.findViewById<View>(R.id.openPlaces).setOnClickListener { view ->
            onOpenPlacesClicked(callback, view)
        }
    }

    private fun onOpenPlacesClicked(callback: BaseCallback?, view: View) {
        callback?.onOpenPlaces()
    }

    fun showMessage(message: String) {
        textView.text = message
    }
}
