package org.nordatra.warnings.parent.ui.uninstalled

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.databinding.FragmentUninstalledPingoBinding
import org.nordatra.warnings.parent.starter.ChildIdAndRelationArguments

/**
 * Dialog 15: the child's phone no longer runs the app. Shows a fresh connection code to send or
 * copy, and an article on talking it over with the child.
 */
internal class UninstalledPingoFragment :
    BaseMvpFullBottomSheetFragment<UninstalledPingoContract.View, UninstalledPingoContract.Presenter>(),
    UninstalledPingoContract.View {

    /** Put by the navigator that opens this dialog (showDialog(15, ChildIdAndRelationArguments)). */
    private val childId: String
        get() = (requireArguments().getSerializable(MainActivity.BUNDLE_ARGUMENTS) as ChildIdAndRelationArguments).childId

    override val presenter: UninstalledPingoContract.Presenter by viewModel<UninstalledPingoPresenter> {
        parametersOf(childId)
    }

    private var binding: FragmentUninstalledPingoBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_uninstalled_pingo

    override fun onCreateContentView(view: View) {
        binding = FragmentUninstalledPingoBinding.bind(view).apply {
            buttons.setFirstBtnText(getString(R.string.uninstall_warning_send_link))
            buttons.setFirstBtnOnClickListener { presenter.onSendLinkClicked() }
            buttons.setSecondBtnText(getString(R.string.uninstall_warning_negotiate))
            buttons.setSecondBtnOnClickListener { presenter.onClickNegotiate() }
            code.setOnClickListener { copyCode(code.text.toString()) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun copyCode(text: String) {
        if (text.isBlank()) return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        Toast.makeText(requireContext(), R.string.uninstall_warning_code_copied, Toast.LENGTH_SHORT).show()
        presenter.onCopyCodeClicked()
    }

    override fun showProgress(show: Boolean) {
        binding?.progress?.isVisible = show
    }

    override fun close() {
        dismiss()
    }

    override fun showCode(code: String) {
        binding?.code?.text = code
    }

    override fun displayTitle(text: String) {
        binding?.title?.text = text
    }

    override fun displaySubtitle(text: String) {
        binding?.subtitle?.text = text
    }

    override fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun shareCodeLink(codeAndLink: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, codeAndLink)
        startActivity(Intent.createChooser(send, null))
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /** Back or a tap outside: the user closed it. */
    override fun handleBackPressed(): Boolean {
        presenter.onClosedByUser()
        return super.handleBackPressed()
    }
}
