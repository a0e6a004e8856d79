package org.nordatra.signal.parent.internal.presentation.onboarding.current

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.signal.parent.R
import unnamed.SignalOnboardingUnlimFreeViewModel
import unnamed.collectWhenStarted

/**
 * The loud signal's onboarding sheet (SignalRouterImpl.openOnboarding): what the signal does, then the
 * free unlimited signals; continuing on the last page opens the signal screen, back on the first
 * leaves it.
 */
class SignalOnboardingFragment : BottomSheetDialogFragment() {

    private val viewModel: SignalOnboardingUnlimFreeViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.signal_onboarding_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageTitle = view.findViewById<TextView>(R.id.signalOnboardingPageTitle)
        val pageText = view.findViewById<TextView>(R.id.signalOnboardingPageText)
        val button = view.findViewById<Button>(R.id.signalOnboardingContinue)
        button.setOnClickListener { viewModel.onBtnContinueClicked() }
        view.findViewById<View>(R.id.signalOnboardingBack).setOnClickListener { viewModel.onBackClicked() }

        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            val page = state.content[state.pageIndex]
            pageTitle.setText(page.title)
            pageText.setText(page.text)
            button.setText(state.titleRes)
        }
    }

    companion object {
        fun newInstance() = SignalOnboardingFragment()
    }
}
