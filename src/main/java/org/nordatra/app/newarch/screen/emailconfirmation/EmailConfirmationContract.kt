package org.nordatra.app.newarch.screen.emailconfirmation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The e-mail confirmation screen (screen 14): an address is set on the account, a letter with a link
 * and a code is sent, and the code entered in the bottom sheet confirms it.
 */
interface EmailConfirmationContract {

    interface View : MvpView {

        fun setState(state: State)

        sealed class State {
            /** No address on the account: the form to enter one. */
            object EmailNotSet : State()

            data class SendingEmailOnReg(val email: String) : State()

            /** The letter is sent: its link or the code in it confirms the address. */
            data class WaitingForOpenLink(val email: String) : State()

            /** The address was confirmed before: a code was requested instead of a link. */
            data class WaitingForCode(val email: String) : State()

            object SendingCode : State()
            object SuccessSendCode : State()
            object ErrorSendCode : State()

            data class ErrorSetOnReg(val message: String) : State()
            data class ConnectionError(val message: String) : State()
        }
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickBack()
        fun changeEmail()
        fun setEmailOnReg(email: String)
        fun sendConfirmationCode(email: String, code: String)
    }
}
