package org.nordatra.app.experiments.learnMoreSwitcher

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One page a card, in the order of the list. */
class LearnMorePagerAdapter(
    fragment: Fragment,
    private val cards: List<LearnMoreCard>,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = cards.size

    override fun createFragment(position: Int): Fragment = LearnMoreCardFragment.newInstance(cards[position])
}
