/*
 * Holds the views of an event card layout, taken once from its binding, so an adapter can fill in
 * title, icon, reward, date and red dot without looking them up again.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class EventCardViewHolder(binding: EventCardBinding) : RecyclerView.ViewHolder(binding.root) {
    val rootCard: View = binding.rootCardView
    val imageLayout: View = binding.imageLayout
    val iconBackground: ImageView = binding.iconBackground
    val title: TextView = binding.title
    val icon: ImageView = binding.icon
    val reward: TextView = binding.reward
    val dateDescription: TextView = binding.dateDescription
    val redDot: View = binding.redDotView
}
