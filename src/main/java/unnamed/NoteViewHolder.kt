package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

/**
 * The note row above a list of watch settings (item_wnote): one text.
 */
class NoteViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wnote, parent, false)) {

    @JvmField
    val textView: TextView = itemView.findViewById(R.id.note)
}
