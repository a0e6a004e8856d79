package org.nordatra.app.newarch.screen.emailconfirmation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.emailconfirmation.EmailConfirmationContract
import org.nordatra.app.newarch.screen.emailconfirmation.EmailConfirmationContract.View.State
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmFromScreen
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArgs
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationPresenter
import org.nordatra.app.views.confirm_email.ConfirmEmailView
import org.nordatra.base.mvp.BaseMvpFragment

/**
 * The e-mail confirmation screen (screen 14): the address form, the "letter sent" block and the
 * bottom sheet where the code from the letter is entered.
 */
class EmailConfirmationFragment :
    BaseMvpFragment<EmailConfirmationContract.View, EmailConfirmationPresenter>(),
    EmailConfirmationContract.View {

    private val args: EmailConfirmationArgs
        get() = requireArguments().getSerializable(EXTRA_ARGS) as EmailConfirmationArgs

    override val presenter: EmailConfirmationPresenter by viewModel { parametersOf(args) }

    override val isNavigationBarVisible: Boolean get() = false

    private var viewHolder: EmailConfirmationViewHolder? = null

    /** The address the letter went to: the code entered in the sheet is sent with it. */
    private var email: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.controller_email_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Before super, which attaches the presenter and so sets the first state.
        viewHolder = EmailConfirmationViewHolder(view).apply {
            backButton.setOnClickListener { presenter.onClickBack() }
            setEmailButton.setOnClickListener { presenter.setEmailOnReg(emailEdit.text.toString().trim()) }
            requestEmailButton.setOnClickListener { presenter.setEmailOnReg(email) }
            emailWrapper.setOnClickListener { presenter.changeEmail() }
            bottomSheet.onSendCodeListener = { code -> presenter.sendConfirmationCode(email, code) }
            bottomSheet.onCloseSheet = { bottomSheetShadow.visibility = View.GONE }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewHolder = null
    }

    override fun setState(state: State) {
        val holder = viewHolder ?: return
        when (state) {
            State.EmailNotSet -> {
                holder.setEmailBlock.visibility = View.VISIBLE
                holder.requestEmailBlock.visibility = View.GONE
                holder.setEmailButton.isEnabled = true
                holder.bottomSheetShadow.visibility = View.GONE
            }
            is State.SendingEmailOnReg -> {
                email = state.email
                holder.setEmailButton.isEnabled = false
                showSheet(holder, ConfirmEmailView.State.Progress)
            }
            is State.WaitingForOpenLink -> {
                showLetterSent(holder, state.email)
                showSheet(holder, ConfirmEmailView.State.ConfirmationLetterWasSent)
            }
            is State.WaitingForCode -> {
                showLetterSent(holder, state.email)
                showSheet(holder, ConfirmEmailView.State.EnterConfirmationCode)
            }
            State.SendingCode -> showSheet(holder, ConfirmEmailView.State.SendingConfirmationCode)
            State.SuccessSendCode -> showSheet(holder, ConfirmEmailView.State.ConfirmationCodeAccepted)
            State.ErrorSendCode -> showSheet(holder, ConfirmEmailView.State.ConfirmationCodeDeclined)
            is State.ErrorSetOnReg -> {
                holder.setEmailButton.isEnabled = true
                holder.bottomSheetShadow.visibility = View.GONE
                Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
            }
            is State.ConnectionError -> {
                holder.setEmailButton.isEnabled = true
                showSheet(holder, ConfirmEmailView.State.Error(state.message))
            }
        }
    }

    private fun showLetterSent(holder: EmailConfirmationViewHolder, email: String) {
        this.email = email
        holder.emailText.text = email
        holder.setEmailBlock.visibility = View.GONE
        holder.requestEmailBlock.visibility = View.VISIBLE
        holder.setEmailButton.isEnabled = true
    }

    private fun showSheet(holder: EmailConfirmationViewHolder, state: ConfirmEmailView.State) {
        holder.bottomSheetShadow.visibility = View.VISIBLE
        holder.bottomSheet.setState(state)
    }

    companion object {
        private const val EXTRA_ARGS = "EXTRA_ARGS"

        /** Opened without arguments (the account settings' e-mail row), it counts as opened from settings. */
        fun newInstance(args: EmailConfirmationArgs?): EmailConfirmationFragment = EmailConfirmationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_ARGS, args ?: EmailConfirmationArgs(EmailConfirmFromScreen.SETTINGS))
            }
        }
    }
}
