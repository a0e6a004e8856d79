/*
 * Feeds a ViewPager2 with one StatisticsOnboardingPageFragment for each entry in pages, in list
 * order.
 */
package org.nordatra.appusage.parent.presentation.onboarding.pages

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import unnamed.StatisticsOnboardingPage

class StatisticsOnboardingPagesAdapter(
    fragment: Fragment,
    private val pages: List<StatisticsOnboardingPage>,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = pages.size

    /**
     * The position comes from the pager and stays within 0 until pages.size.
     */
    override fun createFragment(position: Int): StatisticsOnboardingPageFragment = StatisticsOnboardingPageFragment.newInstance(pages[position])
}
