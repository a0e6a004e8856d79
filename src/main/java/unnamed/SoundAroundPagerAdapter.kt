/*
 * Feeds a pager with one involvement page fragment per UI model, building each fragment from the
 * model at its position.
 */
package unnamed

import androidx.fragment.app.Fragment
import org.nordatra.soundaround.parent.presentation.involvement.SoundAroundInvolvementPageFragment

class SoundAroundPagerAdapter(
    fragment: Fragment,
    private val uiModel: List<SoundAroundInvolvementUiModel>
) : FragmentPageAdapter(fragment) {

    override fun getItemCount(): Int = uiModel.size

    override fun createFragment(position: Int): SoundAroundInvolvementPageFragment =
        SoundAroundInvolvementPageFragment.newInstance(uiModel[position])
}
