/*
 * Shows a bottom-sheet dialog with onboarding text. The style is set in onCreate, before
 * onCreateDialog builds the dialog and passes it through setupBottomSheet. Once the view exists,
 * the button dismisses the sheet and the view model's state stream fills the first step's text.
 */
package org.nordatra.callscreening.parent.whitelist.onboarding

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.callscreening.parent.R
import org.nordatra.styles.parent.R as StylesR
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentWhitelistOnboardingBinding
import unnamed.WhitelistInstructionsViewModel
import unnamed.collectWhenStarted
import unnamed.setupBottomSheet
import unnamed.viewBinding

class WhitelistOnboardingFragment :
    BottomSheetDialogFragment(
        R.layout.fragment_whitelist_onboarding
    ) {
    private val viewModel: WhitelistInstructionsViewModel by viewModel()
    private val binding: FragmentWhitelistOnboardingBinding? by viewBinding(FragmentWhitelistOnboardingBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, because a style set after the dialog exists has no
        // effect.
        setStyle(STYLE_NORMAL, StylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).setupBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            onboardingButton.setOnClickListener { dismiss() }
            // Each emitted value goes straight to setText of the first step's view, and collection
            // is tied to the view's lifecycle rather than the fragment's.
            viewModel.state.collectWhenStarted(viewLifecycleOwner, whitelistOnboardingStep1::setText)
        }
    }

    companion object
}
