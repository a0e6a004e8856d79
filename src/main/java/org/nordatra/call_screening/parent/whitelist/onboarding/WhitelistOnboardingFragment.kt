/*
 * Shows the whitelist onboarding screen as a bottom sheet that opens at full height and fully
 * expanded. It inflates its view binding and passes the button tap to the presenter's onContinue.
 * The binding exists only between onCreateView and onDestroyView.
 */
package org.nordatra.call_screening.parent.whitelist.onboarding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.call_screening.parent.databinding.FragmentWhitelistOnboardingBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class WhitelistOnboardingFragment :
    BaseMvpBottomSheetFragment<WhitelistOnboardingContract.View, WhitelistOnboardingContract.Presenter>(),
    WhitelistOnboardingContract.View {

    /**
     * Non-null only while the view exists. It is cleared in onDestroyView so the fragment keeps no
     * view references after that.
     */
    private var binding: FragmentWhitelistOnboardingBinding? = null

    override val presenter: WhitelistOnboardingPresenter by viewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up when the dialog is shown, after its layout exists. If
        // the container is missing, the sheet keeps its default size and state.
        bottomSheetDialog.setOnShowListener { d ->
            val dialog = d as BottomSheetDialog
            val bottomSheet: View = dialog.findViewById(R.id.design_bottom_sheet) ?: return@setOnShowListener
            bottomSheet.updateLayoutParams {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            BottomSheetBehavior.from(bottomSheet).apply {
                // The sheet opens expanded. With skipCollapsed set, dragging it down hides it
                // instead of stopping at a collapsed height.
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWhitelistOnboardingBinding.inflate(inflater, container, false)
        // This check cannot fail, because binding was assigned on the previous line.
        return checkNotNull(binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.whitelistOnboardingButton?.setOnClickListener {
            presenter.onContinue()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val TAG = "WhitelistOnboardingFragment"
        fun newInstance(): WhitelistOnboardingFragment {
            return WhitelistOnboardingFragment()
        }
    }
}
