package unnamed

import androidx.fragment.app.Fragment

/**
 * The first session's slides for a child: the new placements' benefits, slider, scan and statistics (their fourth
 * version, [isFirstSlide] when no slide showed before), the older benefits and slider, and the present with the
 * offer. The slides are support/newplacements' screens (`NewPlacementsFragmentFactory`).
 */
interface ChildFragmentFactory {
    fun createBenefitsV4Fragment(childId: String, isFirstSlide: Boolean): Fragment
    fun createSliderV4Fragment(childId: String): Fragment
    fun createScanFragment(childId: String, isFirstSlide: Boolean): Fragment
    fun createStatisticsFragment(childId: String, isFirstSlide: Boolean): Fragment
    fun createPresentFragment(childId: String): Fragment
    fun createBenefitsFragment(childId: String): Fragment
    fun createSliderFragment(childId: String): Fragment
}
