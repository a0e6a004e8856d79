/*
 * Hosts the popup as a closeable full-screen fragment whose presenter comes from Koin. Button
 * clicks, back presses and swipes become presenter calls, and the presenter answers through
 * displayTitle, openWebPage or close. The binding set in onCreateContentView must already exist
 * when onViewCreated wires the buttons or displayTitle writes the title.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild

import android.os.Bundle
import org.nordatra.base.utils.ext.ActivityExt as ActivityUtils
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentStoppedByChildBinding
import org.nordatra.sound_around.parent.presentation.common.navigation.BackHandler
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoppedByChildFragment :
    FullScreenPopupFragment<StoppedByChildContract.View, StoppedByChildContract.Presenter>(),
    StoppedByChildContract.View,
    BackHandler {

    companion object {

        fun newInstance(): StoppedByChildFragment {
            return StoppedByChildFragment()
        }
    }

    /**
     * Koin's viewModel delegate ties the presenter to the fragment's ViewModel scope, so it is
     * kept across configuration changes rather than rebuilt.
     */
    override val presenter: StoppedByChildContract.Presenter by viewModel<StoppedByChildPresenter>()
    override val layoutId = R.layout.fragment_stopped_by_child

    private lateinit var bindings: FragmentStoppedByChildBinding

    override val isCloseable = true

    override var onSwipedByUser: (() -> Unit)? = { presenter.onSwiped() }

    override fun onCreateContentView(view: android.view.View) {
        bindings = FragmentStoppedByChildBinding.bind(view)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindings.buttons.setFirstBtnOnClickListener { presenter.onCloseBtnClicked() }
        bindings.buttons.setSecondBtnOnClickListener { presenter.onQuestionClicked() }
    }

    override fun displayTitle(title: String) {
        bindings.title.text = title
    }

    override fun openWebPage(url: String) {
        ActivityUtils.openWebPage(requireActivity(), url)
    }

    /**
     * Returning true marks the back press as consumed, leaving any closing to the presenter.
     */
    override fun interceptBack(): Boolean {
        presenter.onBackPressed()
        return true
    }
}
