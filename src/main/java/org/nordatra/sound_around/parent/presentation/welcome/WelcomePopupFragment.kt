/*
 * Full-screen, closeable welcome popup. It binds its layout, forwards the button click and a user
 * swipe to WelcomePopupPresenter (obtained from Koin's viewModel), and shows or hides the reminder
 * block when the presenter asks.
 */
package org.nordatra.sound_around.parent.presentation.welcome

import android.os.Bundle
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentWelcomeBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomePopupFragment : FullScreenPopupFragment<WelcomePopupContract.View, WelcomePopupContract.Presenter>(), WelcomePopupContract.View {

    override val presenter: WelcomePopupPresenter by viewModel()

    /**
     * Reports the swipe first, then dismisses the popup through the activity's back press, because
     * the presenter does not close the popup on a swipe.
     */
    override var onSwipedByUser: (() -> Unit)? = {
        presenter.onSwiped()
        requireActivity().onBackPressed()
    }

    override val isCloseable = true

    companion object {

        fun newInstance(): WelcomePopupFragment = WelcomePopupFragment()
    }

    private lateinit var bindings: FragmentWelcomeBinding

    override val layoutId = R.layout.fragment_welcome


    override fun onCreateContentView(view: android.view.View) {
        // bindings is lateinit, so onViewCreated and showReminder depend on this having run first.
        bindings = FragmentWelcomeBinding.bind(view)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.buttons.setFirstBtnOnClickListener { presenter.onGotItClick() }
    }

    override fun showReminder(show: Boolean) {
        // GONE removes the block from layout, so it takes no space when hidden.
        bindings.reminderBlock.visibility = if (show) {
            android.view.View.VISIBLE
        } else {
            android.view.View.GONE
        }
    }
}
