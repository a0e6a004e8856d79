package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

/**
 * The last row of a watch settings list (item_cancel_save): the back and save buttons in their
 * container.
 */
class ButtonsViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cancel_save, parent, false)) {

    @JvmField
    val container: LinearLayout = itemView.findViewById(R.id.buttons)

    @JvmField
    val backButton: Button = itemView.findViewById(R.id.cancel)

    @JvmField
    val saveButton: Button = itemView.findViewById(R.id.confirm)
}
