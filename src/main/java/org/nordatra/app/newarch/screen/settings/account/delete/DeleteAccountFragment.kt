package org.nordatra.app.newarch.screen.settings.account.delete

import android.view.View
import android.widget.Toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentDeleteAccountBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment

/** Asks to confirm the removal of the account; the survey opens it by number (4) once answered. */
class DeleteAccountFragment :
    BaseMvpFullBottomSheetFragment<DeleteAccountContract.View, DeleteAccountContract.Presenter>(),
    DeleteAccountContract.View {

    private var binding: FragmentDeleteAccountBinding? = null

    override val presenter by viewModel<DeleteAccountPresenter>()

    override fun getLayoutId(): Int = R.layout.fragment_delete_account

    override fun onCreateContentView(view: View) {
        binding = FragmentDeleteAccountBinding.bind(view).apply {
            deleteAccountButton.setOnClickListener { presenter.deleteAccount() }
            cancelButton.setOnClickListener { presenter.cancel() }
        }
    }

    override fun showProgress(isShow: Boolean) {
        binding?.progress?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun enableButtons(isEnable: Boolean) {
        binding?.deleteAccountButton?.isEnabled = isEnable
        binding?.cancelButton?.isEnabled = isEnable
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance(): DeleteAccountFragment = DeleteAccountFragment()
    }
}
