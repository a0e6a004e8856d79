/*
 * Shows a single slide: onCreateView inflates the layout, onViewCreated binds it and wires the
 * about button, and a click is passed to the parent fragment as a share request.
 */
package org.nordatra.app.newarch.screen.kids360

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentKids360SingleContentBinding

import unnamed.viewBinding

class OptionsSlide : Fragment() {
    /**
     * Uses the bind function, which wraps an already inflated view rather than inflating a new
     * one.
     */
    private val binding by viewBinding(FragmentKids360SingleContentBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_kids_360_single_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If binding or its option button is null, no click listener is set.
        binding?.aboutButton?.setOnClickListener { onOptionClick(it) }
    }

    /**
     * Because of the safe cast, a click does nothing unless the parent fragment implements
     * SingleSlideListener.
     */
    private fun onOptionClick(view: View) {
        (parentFragment as? SingleSlideListener)?.onShareRequested()
    }

    companion object {
        fun newInstance(): Fragment = OptionsSlide()
    }
}
