/*
 * Shows one onboarding slide. The factory packs the slide into the fragment arguments, the arg
 * delegate reads it back under the same key, and onViewCreated copies the slide's title, subtitle,
 * illustration, background and additional-info visibility onto the bound views.
 */
package org.nordatra.soundaround.parent.presentation.onboarding

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.databinding.FragmentOnboardingSlideBinding
import unnamed.ArgumentDelegate
import unnamed.viewBinding
import kotlin.reflect.KProperty

class SoundOnboardingSlideFragment : Fragment(R.layout.fragment_onboarding_slide) {

    companion object Factory {

        fun newInstance(soundOnboardingSlide: SoundOnboardingViewState.SoundOnboardingSlide): SoundOnboardingSlideFragment {

            return SoundOnboardingSlideFragment().apply {
                // The key must match the one the arg delegate reads. The slide must be a type
                // bundleOf accepts, or this throws IllegalArgumentException.
                arguments = bundleOf("SoundOnboardingSlideFragment2Arg" to soundOnboardingSlide)
            }

        }

    }

    private val binding by viewBinding(FragmentOnboardingSlideBinding::bind)
    /**
     * A stored value of any other type makes this throw ClassCastException, with the key in the
     * message.
     */
    private val arg: SoundOnboardingViewState.SoundOnboardingSlide by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "SoundOnboardingSlideFragment2Arg"
        val value = thisRef.arguments?.get(key)
        // The argument must be present and of the slide type
        if (value != null && value !is SoundOnboardingViewState.SoundOnboardingSlide) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as SoundOnboardingViewState.SoundOnboardingSlide
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, no view is updated.
        binding?.run {
            header.title = arg.title
            header.subtitle = arg.subtitle
            illustration.setIllustrationType(arg.illustrationType)
            illustration.setBackgroundType(arg.backgroundType)
            additionalInfo.isVisible = arg.needShowAdditionalInfo
        }
    }

}
