package org.nordatra.support.newplacements.internal

import androidx.fragment.app.Fragment
import org.nordatra.support.newplacements.internal.screens.benefits.NewPlacementsBenefitsFragment
import org.nordatra.support.newplacements.internal.screens.maps.NewPlacementsMapsFragment
import org.nordatra.support.newplacements.internal.screens.v4.benefits.NewPlacementsV4BenefitsFragment
import org.nordatra.support.newplacements.internal.screens.v4.scan.NewPlacementsV4ScanFragment
import org.nordatra.support.newplacements.internal.screens.v4.slider.NewPlacementsV4SliderFragment
import org.nordatra.support.newplacements.internal.screens.v4.statistics.NewPlacementsV4StatisticsFragment
import unnamed.ChildFragmentFactory
import unnamed.ChildSlide

/**
 * The first session's slides of the new placements, each for its child; the older slider is the comparison slide
 * (the maps). The present, whose screen is not in the build, cannot be made.
 */
internal class NewPlacementsFragmentFactory : ChildFragmentFactory {

    override fun createBenefitsV4Fragment(childId: String, isFirstSlide: Boolean): Fragment =
        NewPlacementsV4BenefitsFragment.newInstance(ChildSlide(childId, isFirstSlide))

    override fun createStatisticsFragment(childId: String, isFirstSlide: Boolean): Fragment =
        NewPlacementsV4StatisticsFragment.newInstance(ChildSlide(childId, isFirstSlide))

    override fun createSliderV4Fragment(childId: String): Fragment =
        NewPlacementsV4SliderFragment.newInstance(ChildSlide(childId, true))

    override fun createScanFragment(childId: String, isFirstSlide: Boolean): Fragment =
        NewPlacementsV4ScanFragment.newInstance(ChildSlide(childId, isFirstSlide))

    override fun createPresentFragment(childId: String): Fragment = notBuilt("the present")

    override fun createBenefitsFragment(childId: String): Fragment =
        NewPlacementsBenefitsFragment.newInstance(ChildSlide(childId, true))

    override fun createSliderFragment(childId: String): Fragment = NewPlacementsMapsFragment.newInstance(ChildSlide(childId, true))

    private fun notBuilt(slide: String): Nothing =
        throw UnsupportedOperationException("The new placements' slide $slide is not in the build")
}
