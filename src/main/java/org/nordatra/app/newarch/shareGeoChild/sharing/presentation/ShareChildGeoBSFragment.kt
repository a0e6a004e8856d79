package org.nordatra.app.newarch.shareGeoChild.sharing.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.databinding.FragmentShareChildGeoBottomSheetBinding
import org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet.ShareChildGeoBottomSheetContract
import org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet.ShareChildGeoPresenter
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import unnamed.ChildReferral

/**
 * The sheet that shares the selected child's location: its button asks the backend for the child's link
 * (ShareChildGeoPresenter) and hands it to the system's share chooser.
 */
class ShareChildGeoBSFragment :
    BaseMvpBottomSheetFragment<ShareChildGeoBottomSheetContract.View, ShareChildGeoPresenter>(),
    ShareChildGeoBottomSheetContract.View {

    @Suppress("DEPRECATION")
    private val referral get() = requireArguments().getParcelable<ChildReferral>(ARG_REFERRAL)!!

    override val presenter: ShareChildGeoPresenter by viewModel { parametersOf(referral.child) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentShareChildGeoBottomSheetBinding.inflate(inflater, container, false).apply {
            btnShare.setOnClickListener { presenter.onClickedButtonShare() }
        }.root

    override fun showShareDialog(url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, null))
    }

    /** The chooser opens over this sheet, which stays shown under it: nothing to reopen. */
    override fun openGeoDialog() = Unit

    companion object {
        private const val ARG_REFERRAL = "child_referral"

        fun newInstance(referral: ChildReferral) = ShareChildGeoBSFragment().apply {
            arguments = bundleOf(ARG_REFERRAL to referral)
        }
    }
}
