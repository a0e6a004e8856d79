package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.places.R

/** A zone of the child: its icon, name and address, and the switch of its notifications. */
class ExistingSafeZoneViewHolder(
    private val binding: ItemExistingSafeZoneBinding,
    private val onSafeZoneClick: (SafeZoneState.ExistingSafeZone) -> Unit,
    private val onSafeZoneNotifyChange: (SafeZoneState.ExistingSafeZone, Boolean) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SafeZoneState.ExistingSafeZone) {
        binding.placeContainer.setOnClickListener { onSafeZoneClick(item) }
        item.safeZone.iconCategory.contextDrawable(
            itemView.context,
            R.drawable.drawable_place_inactive,
            2
        )?.let(binding.placeToggle::setIcon)
        binding.placeToggle.setTitle(item.safeZone.name)
        binding.placeToggle.setSubtitle(item.safeZone.address)
        update(item, item.safeZone.notify)
    }

    /** Sets the switch without reporting it, then reports the parent's own changes. */
    fun update(item: SafeZoneState.ExistingSafeZone, notify: Boolean) {
        binding.placeToggle.setOnCheckedChangeListener(null)
        binding.placeToggle.setChecked(notify)
        binding.placeToggle.setOnCheckedChangeListener { _, isChecked ->
            onSafeZoneNotifyChange(item, isChecked)
        }
    }
}
