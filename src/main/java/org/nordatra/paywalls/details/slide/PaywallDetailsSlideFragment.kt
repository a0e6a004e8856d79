/*
 * Shows one slide's caption and picture as a ViewPager2 page. newInstance stores the slide in the
 * argument bundle, and a delegate reads it back out. onViewCreated then binds the slide's text and
 * image resources to the title and image views through view binding.
 */
package org.nordatra.paywalls.details.slide

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import unnamed.viewBinding
import unnamed.ArgumentDelegate as BundleExtractorDelegate
import org.nordatra.paywalls.details.R
import org.nordatra.paywalls.details.databinding.PaywallsDetailsSlideFragmentBinding

class PaywallDetailsSlideFragment : Fragment(R.layout.paywalls_details_slide_fragment) {

    companion object {
        /**
         * Bundle key shared by newInstance and the argument delegate below.
         */
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        fun newInstance(context: PaywallDetailsSlide): PaywallDetailsSlideFragment {
            return PaywallDetailsSlideFragment().apply {
                // Enums are Serializable, so bundleOf can store the slide and it stays in the
                // arguments when the fragment is recreated.
                arguments = bundleOf(ARG_CONTEXT to context)
            }
        }
    }

    // Reads the slide from the fragment arguments; fails if it is missing or of another type
    private val fragmentContext: PaywallDetailsSlide by BundleExtractorDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = ARG_CONTEXT
        // Bundle.get is untyped, so the class of the value is checked by hand.
        val value = thisRef.arguments?.get(key)
        // A missing argument passes this check, and the cast below then throws for null.
        if (value != null && value !is PaywallDetailsSlide) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as PaywallDetailsSlide
    }

    /**
     * Binds the layout that the Fragment constructor has already inflated, using the generated
     * bind function.
     */
    private val binding : PaywallsDetailsSlideFragmentBinding by viewBinding(PaywallsDetailsSlideFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values are resource ids, so the text and the image are resolved against the current
        // configuration here.
        binding.detailsSlideTitle.setText(fragmentContext.text)
        binding.detailsSlideImage.setImageResource(fragmentContext.image)
    }
}
