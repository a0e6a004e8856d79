package org.nordatra.warnings.parent.ui.nocoord

import android.view.View
import android.widget.TextView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.chat_api.ChatStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.databinding.FragmentNoCoordsBinding
import org.nordatra.warnings.parent.starter.WarningArguments

/**
 * Dialog 23: the child's phone or watch has sent no location for long. Offers the chat, ready
 * messages to send in it, and help.
 */
internal class NoCoordsFragment :
    BaseMvpFullBottomSheetFragment<NoCoordContract.View, NoCoordContract.Presenter>(),
    NoCoordContract.View {

    /** Put by the navigator that opens this dialog (showDialog(23, WarningArguments)). */
    private val warningArguments: WarningArguments
        get() = requireArguments().getSerializable(MainActivity.BUNDLE_ARGUMENTS) as WarningArguments

    override val presenter: NoCoordContract.Presenter by viewModel<NoCoordPresenter> {
        parametersOf(warningArguments.warning, warningArguments.childId)
    }

    private val supportStarter: SupportStarter by inject()
    private val chatStarter: ChatStarter by inject()
    private var binding: FragmentNoCoordsBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_no_coords

    override fun onCreateContentView(view: View) {
        binding = FragmentNoCoordsBinding.bind(view).apply {
            buttons.setFirstBtnText(getString(R.string.nocoord_warning_open_chat))
            buttons.setFirstBtnOnClickListener { presenter.onOpenChatClicked() }
            buttons.setSecondBtnText(getString(R.string.warnings_get_help))
            buttons.setSecondBtnOnClickListener { presenter.onHelpClicked() }
            // Each ready message goes to the chat as it reads.
            listOf(howAreYouTextView, whereAreYouTextView, worriedTextView, writeMeTextView).forEach { message: TextView ->
                message.setOnClickListener { presenter.onMessageClicked(message.text.toString()) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun displayTitle(text: String) {
        binding?.title?.text = text
    }

    override fun displaySubtitle(text: String) {
        binding?.subtitle?.text = text
    }

    override fun close() {
        dismiss()
    }

    override fun openChat(initialMessage: String?) {
        chatStarter.openChat(requireContext(), initialMessage)
    }

    override fun openSupport(childId: String, screenName: String) {
        supportStarter.openFaq(requireActivity(), childId, screenName)
    }

    /** Back or a tap outside: the user closed it. */
    override fun handleBackPressed(): Boolean {
        presenter.onClosedByUser()
        return super.handleBackPressed()
    }
}
