/*
 * Full-screen popup view that binds its layout, sends first-button clicks to the presenter, and
 * shows or hides a minutes block when the presenter says so. The bindings field is lateinit and is
 * set in onCreateContentView, so any method that reads it before that call throws. The presenter
 * is taken from a Koin view-model delegate and exposed through the presenter property.
 */
package org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling

import android.os.Bundle
import android.view.View

import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentRecordDisabledBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordDisabledFragment : FullScreenPopupFragment<RecordDisabledContract.View, RecordDisabledContract.Presenter>(), RecordDisabledContract.View {

    companion object {
        fun newInstance(): RecordDisabledFragment {
            return RecordDisabledFragment()
        }
    }

    private lateinit var bindings: FragmentRecordDisabledBinding
    /**
     * Koin's viewModel delegate resolves the presenter lazily on first access and ties it to this
     * fragment's view-model store.
     */
    private val viewModelPresenter: RecordDisabledPresenter by viewModel()

    override val presenter: RecordDisabledPresenter
        get() = viewModelPresenter

    override val isCloseable: Boolean = true
    override val layoutId: Int = R.layout.fragment_record_disabled

    override fun onCreateContentView(view: View) {
        bindings = FragmentRecordDisabledBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button is enabled up front, so the popup can always be dismissed through the
        // presenter.
        bindings.buttons.setFirstBtnEnabled(true)
        bindings.buttons.setFirstBtnOnClickListener {
            presenter.onContinueClicked()
        }
    }

    override fun showMinutesBonus(minutesCount: Int) {
        bindings.minutesBlock.apply {
            visibility = View.VISIBLE
            // Title and explanation are both formatted with the same count. For example, 30 goes
            // into both strings.
            setTitle(getString(R.string.minutes_present, minutesCount))
            setText(getString(R.string.minutes_present_explanation, minutesCount))
        }
    }

    override fun hideMinutesBonus() {
        bindings.minutesBlock.apply {
            // GONE instead of INVISIBLE, so the hidden block takes no space in the layout.
            visibility = View.GONE
        }
    }
}
