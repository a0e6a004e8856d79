/*
 * Runs the referral start sheet: it styles and expands the dialog, sets the add-child title from a
 * build flag, and wires each block's click to the view model. The view model hears when the view
 * is ready and when the sheet is dismissed, and the fragment reads no state back from it.
 */
package org.nordatra.support.referral.fragments.main

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.support.referral.R
import org.nordatra.support.referral.databinding.ReferralMainFragmentBinding
import org.nordatra.support.referral.fragments.common.setExpanded
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BuildConfigProvider
import unnamed.viewBinding
import org.nordatra.styles.parent.R as ParentStylesR

/**
 * Bottom sheet whose four blocks each forward to one view model action: add a parent, add a child,
 * share the app's link, show its QR code.
 */
class ReferralMainFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ReferralMainFragment {
            return ReferralMainFragment()
        }
    }

    private val binding by viewBinding(ReferralMainFragmentBinding::bind)

    /**
     * Resolved as ReferralMainViewModel but typed as ReferralMainViewOutput, so the fragment
     * reaches it only through that interface.
     */
    private val viewModel: ReferralMainViewOutput by viewModel<ReferralMainViewModel>()

    private val dependency: BuildConfigProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, ParentStylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog.setExpanded()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.referral_main_fragment, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, after the base class has handled it.
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When binding is null, the title change and the click wiring are skipped, but
        // onViewCreated below still runs.
        binding?.apply {
            if (!(dependency.isWatchesEnabled())) {
                // Without watch support, the add-child block gets the phone-connect title;
                // otherwise the layout's own title stays.
                referralMainAddChild.setTitle(getString(R.string.referral_btn_connect_phone_on_select_device_screen))
            }

            referralMainAddParent.setClickAction { viewModel.onAddParentClicked() }
            referralMainAddChild.setClickAction { viewModel.onAddChildClicked() }
            referralMainShareLink.setClickAction { viewModel.onShareLinkClicked() }
            referralMainShowQr.setClickAction { viewModel.onShowQrClicked() }
        }

        viewModel.onViewCreated()
    }
}
