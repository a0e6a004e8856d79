package org.nordatra.soundaround.parent.presentation.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.soundaround.parent.R
import unnamed.ReferrerParcel

/** The sound onboarding: its slides in a pager, with a button that continues from the slide shown. */
class SoundOnboardingContainerFragment : Fragment(R.layout.fragment_sound_onboarding_container) {

    companion object {
        private const val ARG_REFERRER = "referrer"

        fun create(referrer: ReferrerParcel): SoundOnboardingContainerFragment =
            SoundOnboardingContainerFragment().apply { arguments = bundleOf(ARG_REFERRER to referrer) }
    }

    private val viewModel: SoundOnboardingContainerViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<ReferrerParcel>(ARG_REFERRER)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val slides = viewModel.state.value.slides
        val pager = view.findViewById<ViewPager2>(R.id.pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = slides.size
            override fun createFragment(position: Int): Fragment = SoundOnboardingSlideFragment.newInstance(slides[position])
        }
        // Back turns to the slide before; on the first slide it leaves the screen as usual.
        val back = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = viewModel.onEvent(SlideEvent.BackPressed)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                back.isEnabled = position > 0
                viewModel.onEvent(SlideEvent.PageChanged(position))
            }
        })
        view.findViewById<Button>(R.id.next).setOnClickListener {
            viewModel.onEvent(SlideEvent.PageSelected(pager.currentItem))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                if (event is OnboardingEvent.SlideIndexChanged) pager.currentItem = event.newSlideIndex
            }
        }
    }
}
