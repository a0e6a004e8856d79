/*
 * Binds the events onboarding card. Its text and statistics block depend on the current child
 * taken from the injected repository, not on the bound item, while the button forwards to the
 * bound OnBoarding card's onClick.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import org.nordatra.app.events.EventVM
import org.nordatra.strings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventsOnBoardingViewHolder(
    binding: EventsOnBoardingBinding
) : BaseItemViewHolder(binding.root), KoinComponent {

    private val viewModel: ChildRepository2 by inject()

    private val description = binding.eventsOnBoardingDescription
    private val statisticsLayout = binding.eventsOnBoardingStatistics

    init {
        binding.eventsOnBoardingButton.setOnClickListener {
            onButtonClick()
        }

    }

    /**
     * The cast yields null when vm is null, but a vm of another card type throws
     * ClassCastException.
     */
    private fun onButtonClick() {
        (vm as EventVM.Card.OnBoarding?)?.onClick()
    }


    @SuppressLint(
        "StringFormatInvalid",
        "StringFormatMatches"
    )
    override fun bind(eventVM: EventVM) {
        val resources = itemView.context
        val child = viewModel.child
        // Only an empty name falls back to the unknown-name string; a blank name is used as it is.
        val childName = child.name.takeIf { it.isNotEmpty() } ?: resources.getStringCompat(R.string.events_on_boarding_unknown)
        val isAndroidChild = child.isAndroid()
        statisticsLayout.visibility = if (!isAndroidChild) View.GONE else View.VISIBLE
        // Android children get the text variant with statistics shown, others get the text1
        // variant with statistics hidden, and each is chosen by girl, boy or neutral.
        val textId = when {
            isAndroidChild -> when {
                child.isGirl() -> R.string.events_on_boarding_text_female
                child.isBoy() -> R.string.events_on_boarding_text_male
                else -> R.string.events_on_boarding_text_neutral
            }

            else -> when {
                child.isGirl() -> R.string.events_on_boarding_text1_female
                child.isBoy() -> R.string.events_on_boarding_text1_male
                else -> R.string.events_on_boarding_text1_neutral
            }
        }
        // childName fills the format argument of the chosen string.
        description.text = resources.resources.getString(textId, childName)
    }
}
