package org.nordatra.support.referral.fragments.shareqr.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.support.referral.R
import org.nordatra.support.referral.fragments.common.setExpanded
import org.nordatra.support.referral.fragments.shareqr.viewModel.ReferralShareQrViewModel
import org.nordatra.support.referral.fragments.shareqr.viewModel.ReferralShareQrViewOutput
import org.nordatra.uikit.combos.ButtonsBlock
import unnamed.collectWhenStarted
import org.nordatra.styles.parent.R as ParentStylesR

/** Bottom sheet with the QR code of the app's link for another parent, and a button sharing the link. */
class ReferralShareQrFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ReferralShareQrFragment = ReferralShareQrFragment()
    }

    private val viewModel: ReferralShareQrViewOutput by viewModel<ReferralShareQrViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ParentStylesR.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).setExpanded()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.referral_share_qr_fragment, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ButtonsBlock>(R.id.referral_share_qr_buttons)
            .setFirstBtnOnClickListener { viewModel.onShareLinkButtonClicked() }
        collectWhenStarted(viewModel.sharedAppLinkDataFlow, viewLifecycleOwner) { state ->
            view.findViewById<ImageView>(R.id.referral_share_qr_app_icon).setImageResource(state.appIcon)
            view.findViewById<ImageView>(R.id.referral_share_qr_code).setImageBitmap(state.appQrCode)
            view.findViewById<TextView>(R.id.referral_share_qr_link).text = state.appLink
        }
        viewModel.onViewCreated()
    }
}
