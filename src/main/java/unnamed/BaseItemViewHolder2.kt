/*
 * Base RecyclerView holder whose subclasses show a CancellationItem2 in bind and keep only a weak
 * reference to their owner.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class BaseItemViewHolder2(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    var owner: WeakReference<ItemOwner>? = null
    abstract fun bind(item: CancellationItem2)
}
