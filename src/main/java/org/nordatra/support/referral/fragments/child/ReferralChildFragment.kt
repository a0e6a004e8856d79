package org.nordatra.support.referral.fragments.child

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.support.referral.R
import org.nordatra.support.referral.databinding.ReferralChildFragmentBinding
import org.nordatra.support.referral.fragments.common.setExpanded
import unnamed.collectWhenStarted
import unnamed.viewBinding
import org.nordatra.styles.parent.R as ParentStylesR

/** Bottom sheet choosing which device of a child to connect: a phone or a watch. */
class ReferralChildFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ReferralChildFragment = ReferralChildFragment()
    }

    private val binding by viewBinding(ReferralChildFragmentBinding::bind)

    private val viewModel: ReferralChildViewOutput by viewModel<ReferralChildViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ParentStylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).setExpanded()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.referral_child_fragment, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            referralChildConnectPhone.setClickAction { viewModel.onConnectPhoneClicked() }
            referralChildConnectWatch.setClickAction { viewModel.onConnectWatchClicked() }
            referralChildButtons.setSecondBtnOnClickListener { viewModel.onCloseClicked() }
        }
        collectWhenStarted(viewModel.dismissEventFlow, viewLifecycleOwner) { dismiss() }
        viewModel.onViewCreated()
    }
}
