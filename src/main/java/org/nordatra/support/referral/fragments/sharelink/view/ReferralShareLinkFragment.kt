package org.nordatra.support.referral.fragments.sharelink.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.support.referral.R
import org.nordatra.support.referral.databinding.ReferralShareLinkFragmentBinding
import org.nordatra.support.referral.fragments.common.setExpanded
import org.nordatra.support.referral.fragments.sharelink.viewModel.ReferralShareLinkViewEvent
import org.nordatra.support.referral.fragments.sharelink.viewModel.ReferralShareLinkViewModel
import org.nordatra.support.referral.fragments.sharelink.viewModel.ReferralShareLinkViewOutput
import unnamed.CodeDialog
import unnamed.collectWhenStarted
import unnamed.viewBinding
import org.nordatra.styles.parent.R as ParentStylesR

/** Bottom sheet with the app's link for another parent: a tap copies it, the button shares it. */
class ReferralShareLinkFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ReferralShareLinkFragment = ReferralShareLinkFragment()
    }

    private val binding by viewBinding(ReferralShareLinkFragmentBinding::bind)

    private val viewModel: ReferralShareLinkViewOutput by viewModel<ReferralShareLinkViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ParentStylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).setExpanded()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.referral_share_link_fragment, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            blockWithShareAppLink.setClickAction { viewModel.onLinkClicked() }
            buttonsSharedAppLink.setFirstBtnOnClickListener { viewModel.onShareLinkButtonClicked() }
        }
        collectWhenStarted(viewModel.sharedAppLinkDataFlow, viewLifecycleOwner) { state ->
            binding?.apply {
                ivImageReferral.setImageResource(state.appIcon)
                blockWithShareAppLink.setTitle(getString(state.appName))
                blockWithShareAppLink.setText(state.appLink)
            }
        }
        collectWhenStarted(viewModel.eventFlow, viewLifecycleOwner) { event ->
            when (event) {
                is ReferralShareLinkViewEvent.ShowCopyDialog ->
                    CodeDialog.showInfo(requireActivity(), event.appNameRes, R.string.referral_copy_code)
            }
        }
        viewModel.onViewCreated()
    }
}
