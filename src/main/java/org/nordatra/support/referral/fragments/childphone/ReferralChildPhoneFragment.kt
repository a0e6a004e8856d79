package org.nordatra.support.referral.fragments.childphone

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.support.referral.R
import org.nordatra.support.referral.databinding.ReferralChildPhoneFragmentBinding
import org.nordatra.support.referral.fragments.common.setExpanded
import unnamed.CodeDialog
import unnamed.collectWhenStarted
import unnamed.viewBinding
import org.nordatra.styles.parent.R as ParentStylesR

/**
 * Bottom sheet with the code a child's phone connects with; the code is copied on a tap and shared
 * with the child app's link by the first button. Once the phone connects, the COPPA check follows.
 */
class ReferralChildPhoneFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ReferralChildPhoneFragment = ReferralChildPhoneFragment()
    }

    private val binding by viewBinding(ReferralChildPhoneFragmentBinding::bind)

    private val viewModel: ReferralChildPhoneViewOutput by viewModel<ReferralChildPhoneViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ParentStylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).setExpanded()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.referral_child_phone_fragment, container, false)

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            referralChildPhoneButtons.setFirstBtnOnClickListener { viewModel.onSendLinkClicked() }
            referralChildPhoneButtons.setSecondBtnOnClickListener { viewModel.onCloseClicked() }
            referralChildPhoneCode.setOnClickListener { viewModel.onCodeClicked() }
        }
        collectWhenStarted(viewModel.appIconFlow, viewLifecycleOwner) { url ->
            binding?.referralChildPhoneAppIcon?.let { Glide.with(it).load(url).into(it) }
        }
        collectWhenStarted(viewModel.codeFlow, viewLifecycleOwner) { code ->
            binding?.referralChildPhoneCode?.text = code
        }
        collectWhenStarted(viewModel.elapsedTimeFlow, viewLifecycleOwner) { time ->
            binding?.referralChildPhoneCodeTime?.text = time
        }
        collectWhenStarted(viewModel.eventFlow, viewLifecycleOwner) { event ->
            when (event) {
                ReferralChildPhoneEvent.Dismiss -> dismiss()
                is ReferralChildPhoneEvent.ShowCopyDialog ->
                    CodeDialog.showInfo(requireActivity(), event.appNameRes, R.string.referral_copy_code)
            }
        }
        viewModel.onViewCreated()
    }
}
