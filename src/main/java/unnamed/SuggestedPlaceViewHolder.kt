/*
 * Binds one suggested safe-zone row. It shows the place icon and title, resets the toggle to
 * unchecked, and passes the item to the callback whenever the toggle changes. Tapping anywhere on
 * the row checks the toggle, which then fires that callback.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.places.R

class SuggestedPlaceViewHolder(
    private val binding: ItemExistingSafeZoneBinding,
    private val onSuggestedPlaceViewToggleChecked: (SafeZoneState.SuggestedSafeZoneState) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private fun checkOnClick(view: View) {
        binding.placeToggle.setChecked(true)
    }

    fun bind(item: SafeZoneState.SuggestedSafeZoneState) {
        binding.placeContainer.setOnClickListener(::checkOnClick)
        // The icon is set only when contextDrawable returns non-null; otherwise the toggle keeps
        // whatever icon it already had.
        item.placeType.contextDrawable(
            itemView.context,
            R.drawable.drawable_place_inactive,
            2
        )?.let(binding.placeToggle::setIcon)
        binding.placeToggle.setTitle(item.title)
        binding.placeToggle.setSubtitle(null)
        // The previous item's listener is cleared before the reset, so the reset is reported for no
        // item.
        binding.placeToggle.setOnCheckedChangeListener { _, _ -> }
        binding.placeToggle.setChecked(false)
        binding.placeToggle.setOnCheckedChangeListener { _, _ ->
            onSuggestedPlaceViewToggleChecked.invoke(item)
        }
    }
}
