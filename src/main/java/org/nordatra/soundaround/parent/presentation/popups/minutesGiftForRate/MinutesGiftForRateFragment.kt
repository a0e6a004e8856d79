/*
 * Shows the gift-for-rating popup at partial height and keeps it in step with its view model. The
 * button sends the pick-up action, and the view model replies through actions, where Dismiss
 * closes the dialog. Each view state is compared with the last one seen, so the gift layout is
 * applied on the first state and afterwards only when the active flag flips.
 */
package org.nordatra.soundaround.parent.presentation.popups.minutesGiftForRate

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.setPadding
import androidx.core.view.updateLayoutParams
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.databinding.FragmentMinutesGiftForRateBinding
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.CommonAction
import unnamed.GiftState
import unnamed.WatcherList
import unnamed.collectWithLifecycle
import unnamed.dp
import unnamed.viewBinding
import unnamed.viewModel

class MinutesGiftForRateFragment : PopupDialog(R.layout.fragment_minutes_gift_for_rate) {
    override val isFullHeight: Boolean = false

    private val binding by viewBinding(FragmentMinutesGiftForRateBinding::bind)
    private val viewModel by viewModel<MinutesGiftForRateViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.button?.setOnClickListener { onPickUpClick() }

        // Each emission is a batch of actions handled in order, and CommonAction.None does
        // nothing.
        viewModel.actions.collectWithLifecycle(viewLifecycleOwner) { actions ->
            actions.forEach {
                when (it) {
                    is CommonAction -> when (it) {
                        CommonAction.None -> Unit
                    }
                    is MinutesGiftForRateEvent -> when (it) {
                        MinutesGiftForRateEvent.Dismiss -> dismiss()
                    }
                }
            }
        }

        // The watcher maps a state to (isActive, text), but its comparator checks only isActive,
        // so a change to the text alone does not present the gift again.
        val watchers = WatcherList.build<GiftState> { watcher ->
            watcher.watch(
                mapper = { it.isActive to it.text },
                comparator = { old, new -> old.first != new.first },
                consumer = {
                    presentGift(it)
                },
            )
        }
        // This belongs to the current view, so a recreated view starts at null and its first state
        // reaches every consumer.
        var previousState: GiftState? = null
        viewModel.viewState.collectWithLifecycle(viewLifecycleOwner) { state ->
            val previous = previousState
            for (entry in watchers) {
                val mapper = entry.mapper
                val mapped = mapper(state)
                // Only notify when there is no previous state or the comparator reports a change
                if (previous != null && !entry.comparator(mapper(previous), mapped)) {
                    continue
                }
                entry.consumer(mapped)
            }
            // It is saved after the loop, so the next emission is compared with this one.
            previousState = state
        }
    }

    private fun onPickUpClick() {
        viewModel.onEvent(MinutesGiftForRateAction.OnPickUpGiftClick)
    }

    /**
     * It acts only when the flag is active. An inactive state leaves the views as the layout
     * defines them, and nothing here undoes the gift styling if the flag later turns off.
     */
    private fun presentGift(pair: Pair<Boolean, String>) {
        if (pair.first.not()) return
        val text = pair.second
        binding?.image?.setImageResource(org.nordatra.tenetds.R.drawable.drawable_3d_present)
        binding?.image?.updateLayoutParams<ViewGroup.LayoutParams> {
            width = 76.dp
            height = 76.dp
        }

        binding?.imageContainer?.setPadding(24.dp)
        binding?.imageContainer?.setBackgroundResource(R.drawable.gift_for_rate_image_bg)

        binding?.title?.setText(R.string.sound_around_minutes_unlimited_gift_rate_title)
        // The config gift text fills the format argument of the subtitle.
        binding?.subtitle?.text = getString(R.string.sound_around_minutes_unlimited_gift_rate_subtitle, text)
        binding?.subtitle?.setTextAppearance(org.nordatra.tenetds.R.style.TextAppearance_Tenet_Paragraph1)

        binding?.button?.setText(R.string.sound_around_minutes_unlimited_gift_rate_button)
        binding?.button?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 86.dp
        }
    }
}
