package unnamed

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.feed.R

/**
 * A [RecyclerView.ViewHolder] that is used to display short content items.
 * It handles the interactions of reactions a user can make to a card.
 *
 * @property coroutineScope The coroutine scope to use for launching coroutines.
 * @property binding The view binding for the short content layout.
 * @property onUserInteract A callback to be invoked when the user interacts with the card.
 */
internal class ShortContentViewHolder(
	private val coroutineScope: CoroutineScope,
	private val binding: ItemFeedShortContentBinding,
	private val onUserInteract: (CardAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

	private val likesFlow: MutableSharedFlow<Pair<Boolean, FeedItem.ShortContentBase>>

	/**
	 * Whether the card is currently liked by the user.
	 */
	var isLiked: Boolean = false
		private set

	init {
		// No replay or extra buffer, so emit suspends until the collector takes the value.
		likesFlow = MutableSharedFlow()
		// Only the last toggle within 300 ms is reported, so rapid taps send one Like with the
		// final state. The collector runs in coroutineScope across every bind of this holder.
		likesFlow.debounce(300L)
			.onEach { (liked, cardInfo) ->
				onUserInteract(
					CardAction.Like(
						cardId = cardInfo.id,
						isLiked = liked,
						cardType = cardInfo.type
					)
				)
			}
			.launchIn(coroutineScope)
	}

	fun bind(item: FeedItem.ShortContentBase) = with(binding) {
		titleView.isVisible = item.title.isNotEmpty()
		titleView.text = item.title

		bodyView.text = item.body

		// Seeded on every bind, because a recycled holder still has the previous card's value.
		isLiked = item.isLiked
		updateLikes(isLiked = isLiked, likes = item.likes)
		likeButton.setOnClickListener { onLikeClicked(item) }

		// Drop the view added for the previous item before adding this one's.
		included.removeAllViews()
		val includedView = when (item) {
			is FeedItem.ShortContentBase.ShortContentAction -> createActionButton(
				item,
				LayoutInflater.from(root.context)
			)
			is FeedItem.ShortContentBase.ShortContentEmoji -> createChipsView(
				item,
				LayoutInflater.from(root.context)
			)
			else -> null
		}
		// The bottom gap exists only while an included view is shown.
		included.applyMargins(bottom = if (includedView != null) 16 else 0)
		included.isVisible = includedView != null
		if (includedView != null) {
			included.addView(includedView)
		}
		bindSourceLink(item)
	}

	/**
	 * Creates an action button to be displayed in the short content.
	 * The action button will trigger the [CardAction.ButtonPressed] event when clicked.
	 *
	 * @param item The short content item containing the button information.
	 * @param inflater The layout inflater used to inflate the button layout.
	 *
	 * @return The inflated view representing the action button.
	 */
	private fun createActionButton(
		item: FeedItem.ShortContentBase.ShortContentAction,
		inflater: LayoutInflater
	): View = ActionButtonBinding.inflate(inflater).apply {
		button.text = item.buttonTitle
		button.setOnClickListener { onActionClicked(item) }
	}.root

	/**
	 * Triggers the [CardAction.ButtonPressed] event when the action button is clicked.
	 *
	 * @param item The short content item containing the button information.
	 */
	private fun onActionClicked(item: FeedItem.ShortContentBase.ShortContentAction) {
		onUserInteract(
			CardAction.ButtonPressed(
				cardId = item.id,
				link = item.link,
				buttonId = item.buttonId
			)
		)
	}

	/**
	 * Creates a view for either a poll response or the original chips view,
	 * depending on whether the user has already selected an option.
	 *
	 * @param item The short content item containing the poll information.
	 * @param inflater The layout inflater used to inflate the poll response layout.
	 *
	 * @return The inflated view representing the poll response or the original chips view.
	 */
	private fun createChipsView(
		item: FeedItem.ShortContentBase.ShortContentEmoji,
		inflater: LayoutInflater
	): View = if (item.isSelected) {
		ResponseBinding.inflate(inflater).apply {
			val responseText = item.responseText
			// Null or empty response text leaves the layout's own text in place.
			if (!responseText.isNullOrEmpty()) {
				text.text = responseText
			}
		}.root
	} else {
		ChipsBinding.inflate(inflater).apply {
			item.emojis.forEachIndexed { index, emoji ->
				val isLastChip = index == item.emojis.lastIndex
				// Inflated without attaching, then added explicitly by also.
				ChipBinding.inflate(getLayoutInflater(binding.root), chipsContainer, false).apply {
					chipText.text = emoji
					chipText.setOnClickListener { onChipClicked(item, index) }
					// Hiding the last divider leaves dividers only between chips.
					if (isLastChip) {
						divider.isVisible = false
					}
				}.root.also(chipsContainer::addView)
			}
		}.root
	}

	/**
	 * Triggers the [CardAction.PollAnswer] event when a chip (poll option) is clicked.
	 *
	 * @param item The short content item containing the poll information.
	 * @param index The index of the chip (poll option) that was clicked.
	 */
	private fun onChipClicked(item: FeedItem.ShortContentBase.ShortContentEmoji, index: Int) {
		// The answer id is the chip's position in the emojis list.
		onUserInteract(CardAction.PollAnswer(cardId = item.id, answerId = index))
	}

	/**
	 * Toggles the like state of the card.
	 *
	 * @param item The short content item to be liked or unliked.
	 */
	private fun onLikeClicked(item: FeedItem.ShortContentBase) {
		isLiked = isLiked.not()
		// Derived from item.likes, not the shown count. With 10 likes and not liked, one tap shows
		// 11 and a second shows 10 again.
		val likes = when {
			isLiked == item.isLiked -> item.likes
			isLiked -> item.likes + 1
			else -> item.likes - 1
		}
		updateLikes(isLiked, likes)
		// emit can suspend, so it runs in a coroutine instead of inside the click handler.
		coroutineScope.launch {
			likesFlow.emit(isLiked to item)
		}
	}

	/**
	 * Updates the appearance of the like button and the number of likes displayed on the card.
	 *
	 * @param isLiked Whether the card is currently liked by the user.
	 * @param likes The number of likes the card has received.
	 */
	private fun updateLikes(isLiked: Boolean, likes: Int) {
		val icon = if (isLiked) R.drawable.ic_24_heart_filled else R.drawable.ic_24_heart_outline
		binding.likeButton.setImageResource(icon)
		binding.likesCount.text = likes.toString()
	}

	/**
	 * Binds the source link information to the card, making it clickable when a source URL is present.
	 *
	 * @param item The short content item containing the source link information.
	 */
	private fun bindSourceLink(item: FeedItem.ShortContentBase) {
		// The link row hides when source is null or empty, whatever sourceUrl holds.
		val isSourceLinkAvailable = !item.source.isNullOrEmpty()
		val visibility = if (isSourceLinkAvailable) {
			View.VISIBLE
		} else {
			View.GONE
		}

		binding.souceLinkContainer.applyMargins(bottom = if (isSourceLinkAvailable) 16 else 0)
		binding.sourceLinkDivider.visibility = visibility
		binding.sourceLink.visibility = visibility
		binding.sourceLink.text = item.source
		// OR keeps the other paint flags and makes repeated binds harmless.
		binding.sourceLink.paintFlags = binding.sourceLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
		item.sourceUrl?.let { url ->
			binding.sourceLink.setOnClickListener { onSourceLinkClicked(item, url) }
		} ?: binding.sourceLink.setOnClickListener(null)
	}

	/**
	 * Triggers the [CardAction.OpenSource] event when the source link is clicked.
	 *
	 * @param item The short content item containing the source link information.
	 * @param url The URL of the source.
	 */
	private fun onSourceLinkClicked(item: FeedItem.ShortContentBase, url: String) {
		onUserInteract(CardAction.OpenSource(cardId = item.id, url = url))
	}
}
