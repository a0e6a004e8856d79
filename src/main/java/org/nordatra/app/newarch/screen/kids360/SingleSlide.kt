/*
 * Shows one onboarding slide whose title depends on an integer variant from the fragment
 * arguments, and passes taps on its button to the parent fragment as a share request. newInstance
 * writes the variant under the same key the variant delegate reads, so the two keys must stay
 * equal.
 */
package org.nordatra.app.newarch.screen.kids360

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentKids360OnBoardingContentBinding
import unnamed.ArgumentDelegate
import androidx.core.content.ContextCompat
import unnamed.viewBinding

class SingleSlide : Fragment() {

    private val binding: FragmentKids360OnBoardingContentBinding? by viewBinding(FragmentKids360OnBoardingContentBinding::bind)

    // Reads the slide variant from the fragment arguments
    private val variant: Int by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "variant"
        val value: Any? = thisRef.arguments?.get(key)
        // A stored value of another type is rejected here; an absent value passes this check, but
        // the cast below then throws, since null cannot become a non-null Int.
        if (value != null && value !is Int) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as Int
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_kids_360_on_boarding_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            binding?.customBtnImage?.background = ContextCompat.getDrawable(it, R.drawable.ic_img_kids_360_5)
        }
        // Only variant 1 gets title_4; any other value, for example 0 or 2, shows title_5.
        binding?.titleTextView?.setText(if (variant == 1) R.string.popup_kids_360_title_4 else R.string.popup_kids_360_title_5)
        binding?.descriptionTextView?.setText(R.string.popup_kids_360_single_slide_text)
        binding?.aboutButton?.setText(R.string.popup_kids_360_action_share)

        binding?.aboutButton?.setOnClickListener(this::onShareClick)
    }

    /**
     * If the parent fragment is null or does not implement SingleSlideListener, the tap is
     * silently ignored.
     */
    private fun onShareClick(view: View) {
        (parentFragment as? SingleSlideListener)?.onShareRequested()
    }

    /**
     * Фабрика для создания [SingleSlide].
     */
    companion object Factory {
        /**
         * Создаёт [Fragment] для слайда.
         * @param variant вариант слайда.
         * @return новый экземпляр [Fragment].
         */
        fun newInstance(variant: Int): Fragment =
            SingleSlide().apply {
                arguments = Bundle().apply { putInt("variant", variant) }
            }
    }
}
