/*
 * Shows a tappable gift card whose contents and visibility are set by the presenter through
 * loading, content and empty callbacks. Every view access goes through a nullable binding, so
 * callbacks that arrive with no view present do nothing. showLoading sets the icon, title style
 * and arrow tint. showContent changes only the title text and keeps that styling. Visibility is
 * owned by hideLoading, which hides the whole card, and showEmpty, which shows it again.
 */
package org.nordatra.soundaround.parent.presentation.root.minutesGift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentMinutesGiftBinding
import org.nordatra.sound_around.parent.presentation.root.minutesGift.MinutesGiftPresenter
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.drawable
import org.nordatra.tenetds.R.style
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import unnamed.MinutesGiftView
import unnamed.dpToPx
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class MinutesGiftFragment : BaseMvpFragment<MinutesGiftView, Any>(),
    MinutesGiftView,
    KoinComponent {

    override val presenter: MinutesGiftPresenter by viewModel()

    /**
     * The binding is null whenever no view is present, which is why every use below goes through a
     * safe call.
     */
    private val binding: FragmentMinutesGiftBinding? by viewBinding(FragmentMinutesGiftBinding::bind)

    override fun showLoading() {
        binding?.icon?.setImageResource(drawable.drawable_3d_present)

        binding?.icon?.updateLayoutParams {
            this.width = dpToPx(40)
            this.height = dpToPx(40)
        }

        binding?.title?.setText(R.string.sound_around_minutes_unlimited_gift_rate_label)
        binding?.title?.setTextAppearance(style.TextAppearance_Tenet_Paragraph2)
        binding?.title?.setTextColor(ContextCompat.getColor(requireContext(), color.deep_999))

        binding?.arrow?.imageTintList = ContextCompat.getColorStateList(requireContext(), color.deep_400)
    }

    override fun hideLoading() {
        // This hides the entire fragment view, not a spinner; only showEmpty makes it visible
        // again, and showContent leaves visibility unchanged.
        view?.isVisible = false
    }

    override fun showEmpty() {
        view?.isVisible = true
    }

    override fun showContent() {
        val gift = context?.getString(org.nordatra.strings.R.string.gift_get_free_minutes_suggestion)

        // Drop the [u]...[/u] underline markup from the suggestion text
        binding?.title?.text = gift.toString()
            .replace("[u]", "")
            .replace("[/u]", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_minutes_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base attaches the presenter here, after inflation, so its view callbacks find the
        // layout in place.
        super.onViewCreated(view, savedInstanceState)
        // The whole root view is the tap target, so a tap anywhere on the card reaches the
        // presenter.
        view.setDebouncedClickListener {
            presenter.onViewClicked()
        }
    }
}
