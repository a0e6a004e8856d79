package org.nordatra.app.experiments.learnMoreSwitcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentLearnMoreCardBinding
import org.nordatra.base.utils.ext.args

/** One page of the learn-more pager: the card's picture, title and description. */
class LearnMoreCardFragment : Fragment() {

    private val card: LearnMoreCard by args(ARG_CARD)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_learn_more_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentLearnMoreCardBinding.bind(view)
        binding.learnMoreImage.setImageResource(card.image)
        binding.learnMoreTitle.setText(card.title)
        binding.learnMoreDescription.setText(card.description)
    }

    companion object {
        private const val ARG_CARD = "ARG_CARD"

        fun newInstance(card: LearnMoreCard) = LearnMoreCardFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_CARD, card) }
        }
    }
}
