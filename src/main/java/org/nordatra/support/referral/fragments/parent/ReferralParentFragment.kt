package org.nordatra.support.referral.fragments.parent

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.support.referral.R
import org.nordatra.support.referral.databinding.ReferralParentFragmentBinding
import org.nordatra.support.referral.fragments.common.setExpanded
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.CodeDialog
import unnamed.collectWhenStarted
import unnamed.viewBinding
import kotlin.reflect.KProperty
import org.nordatra.styles.parent.R as ParentStylesR

/**
 * Bottom sheet showing the family code for a second parent; the view model drives icon, code and
 * events, and the fragment only renders them and forwards clicks.
 */
internal class ReferralParentFragment : BottomSheetDialogFragment() {

    companion object {

        private const val REFERRER = "referral_referrer"

        fun newInstance(referrer: String?): ReferralParentFragment {
            return ReferralParentFragment().apply {
                // A null referrer is stored too, so the key is present with a null value.
                arguments = bundleOf(REFERRER to referrer)
            }
        }
    }

    private val binding by viewBinding(ReferralParentFragmentBinding::bind)

    // Reads the referrer from the arguments; a stored value of another type is an error
    private val referrer: String? by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(REFERRER)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $REFERRER has different class type")
        }
        value as String?
    }

    private val viewModel: ReferralParentViewOutput by viewModel<ReferralParentViewModel> {
        // The referrer from the arguments is passed into the view model when it is first created.
        parametersOf(referrer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ParentStylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog.setExpanded()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.referral_parent_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons()
        observeState()
        // Called last so the buttons and collectors are in place before the view model starts.
        viewModel.onViewCreated()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissed()
    }

    private fun bindButtons() {
        binding?.apply {
            referralParentButtons.setFirstBtnOnClickListener { viewModel.onSendLinkClicked() }
            // The close button does not dismiss directly; the sheet closes when the view model
            // emits Dismiss.
            referralParentButtons.setSecondBtnOnClickListener { viewModel.onCloseClicked() }
            referralParentCode.setOnClickListener { viewModel.onCodeClicked() }
        }
    }

    private fun observeState() {
        viewModel.apply {
            // Collectors are bound to the view lifecycle, so they stop when the view is destroyed
            // even if the fragment is kept.
            collectWhenStarted(appIconFlow, viewLifecycleOwner) { resId ->
                binding?.referralParentAppIcon?.setImageResource(resId)
            }
            collectWhenStarted(codeFlow, viewLifecycleOwner) { text ->
                binding?.referralParentCode?.text = text
            }
            collectWhenStarted(eventFlow, viewLifecycleOwner) { event ->
                when (event) {
                    ReferralParentEvent.Dismiss -> dismiss()
                    // Each ShowCopyDialog event opens a new dialog.
                    is ReferralParentEvent.ShowCopyDialog ->
                        CodeDialog.showInfo(requireActivity(), event.appNameRes, R.string.referral_copy_code)
                }
            }
        }
    }
}
