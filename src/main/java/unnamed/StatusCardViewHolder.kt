package unnamed

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * The child's status card in the feed (FeedItem.StatusCard): the state's title and subtitle, and the location's
 * share button where the state allows sharing (as StatusCardViewStateCreator: the usual and unknown-place states).
 */
class StatusCardViewHolder(
    private val binding: ItemFeedStatusCardBinding,
    shareClick: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.shareButton.setDebouncedClickListener { shareClick() }
    }

    fun bind(item: FeedItem.StatusCard) {
        val (title, subtitle) = when (val state = item.state) {
            is StatusCardState.Default -> state.titleText to state.subtitleText
            is StatusCardState.InUnknownPlace -> state.titleText to state.subtitleText
            is StatusCardState.ChildOfflineInstruction -> state.titleText to state.subtitleText
            is StatusCardState.ChildOfflineChat -> state.titleText to state.subtitleText
            is StatusCardState.DisabledGeolocation -> state.titleText to state.subtitleText
            is StatusCardState.InaccurateGeolocation -> state.titleText to state.subtitleText
            is StatusCardState.DischargedDeviceEnabledNotifications -> state.titleText to state.subtitleText
            is StatusCardState.DischargedDeviceDisabledNotifications -> state.titleText to state.subtitleText
            is StatusCardState.DeletedApp -> state.titleText to state.subtitleText
        }
        binding.titleText.text = title
        binding.subtitleText.text = subtitle
        binding.shareButton.isVisible = item.state is StatusCardState.Default || item.state is StatusCardState.InUnknownPlace
    }
}
