package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.menu.R

/** The feed's small menu row (FeedItem.Menu): one card a menu item, side by side, named as the menu names it. */
class MenuViewHolder(
    private val binding: ItemFeedMenuBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FeedItem.Menu) {
        binding.root.removeAllViews()
        item.state.items.forEach { menuItem ->
            val title = when (menuItem) {
                is BigMenuItem.Places -> R.string.menu_redesign_places_and_notifications
                is BigMenuItem.Honk -> R.string.menu_redesign_honk
                is BigMenuItem.SoundAround -> R.string.menu_redesign_sound_around
                is BigMenuItem.Stats -> R.string.menu_redesign_see_stats
                BigMenuItem.VideoCall -> R.string.menu_redesign_video_call
                BigMenuItem.CallOnWatch -> R.string.menu_redesign_call_on_watch
            }
            binding.root.addView(
                TextView(itemView.context).apply { setText(title) },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f),
            )
        }
    }
}
