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
import org.nordatra.soundaround.parent.databinding.FragmentMinutesGiftBinding
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.drawable
import org.nordatra.tenetds.R.style
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import unnamed.MinutesGiftPresenter
import unnamed.MinutesGiftView
import unnamed.dpToPx
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class MinutesGiftFragment : BaseMvpFragment<MinutesGiftView, Any>(),
    MinutesGiftView,
    KoinComponent {

    override val presenter: MinutesGiftPresenter by viewModel()

    private val binding by viewBinding(FragmentMinutesGiftBinding::bind)

    override fun showLoading() {
        // The binding is nullable, so each call is skipped when no binding is available rather
        // than throwing.
        binding?.iconView?.setImageResource(drawable.drawable_3d_present)

        // Pins the icon to a 40 dp square regardless of the size set in the layout.
        binding?.iconView?.updateLayoutParams {
            this.width = dpToPx(40)
            this.height = dpToPx(40)
        }

        binding?.titleView?.setText(R.string.sound_around_minutes_unlimited_gift_rate_label)
        binding?.titleView?.setTextAppearance(style.TextAppearance_Tenet_Paragraph2)
        binding?.titleView?.setTextColor(ContextCompat.getColor(requireContext(), color.deep_999))

        binding?.arrowView?.imageTintList = ContextCompat.getColorStateList(requireContext(), color.deep_400)
    }

    override fun hideLoading() {
        // Hides or shows the whole root view, so the entire gift banner appears or disappears
        // together.
        view?.isVisible = false
    }

    override fun showEmpty() {
        view?.isVisible = true
    }

    override fun showContent() {
        val gift = context?.getString(org.nordatra.strings.R.string.gift_get_free_minutes_suggestion)

        // Drop the [u]...[/u] underline markup from the suggestion text
        binding?.titleView?.text = gift.toString()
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
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached only after inflation, so its view callbacks find the layout in
        // place.
        presenter.attachView(this)
        // Debounced so a burst of taps on the banner reaches onViewClicked once.
        view.setDebouncedClickListener {
            presenter.onViewClicked()
        }
    }
}
