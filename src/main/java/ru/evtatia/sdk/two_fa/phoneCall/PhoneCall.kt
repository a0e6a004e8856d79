package ru.evtatia.sdk.two_fa.phoneCall

import ru.evtatia.sdk.auth.api.model.Failure

/**
 * The two-factor check by a phone call: the server calls the user's phone, and the last digits of
 * the calling number are the code to type.
 */
interface PhoneCall {

    /** The call the server placed: how many digits the code has and how many tries are left. */
    data class Session(val codeLength: Int, val attemptsLeft: Int)

    /** Another way of checking that the process offers. */
    enum class SessionType { SMS, EMAIL }

    sealed class State {
        /** The call is being placed. */
        data class Init(val processId: String) : State()

        /** The call could not be placed. */
        data class InitialError(val processId: String, val failure: Failure) : State()

        data class Content(
            val processId: String,
            val session: Session,
            val nextSessionType: SessionType?,
            val code: String = "",
        ) : State()

        /** The typed code is being checked. */
        data class Confirm(
            val processId: String,
            val session: Session,
            val nextSessionType: SessionType?,
            val code: String,
        ) : State()

        /** The code was wrong (or the tries ran out: attemptsLeft 0). */
        data class Error(
            val processId: String,
            val session: Session,
            val nextSessionType: SessionType?,
        ) : State()
    }

    sealed class Action {
        data class SessionStarted(val session: Session, val nextSessionType: SessionType?) : Action()
        /** Place the call again. */
        object Restart : Action()
        data class CodeChanged(val code: String) : Action()
        /** The code is not complete yet. */
        data class CodeTyping(val code: String) : Action()
        data class ConfirmCode(val code: String) : Action()
        data class Confirmed(val processId: String) : Action()
        data class WrongCode(val attemptsLeft: Int) : Action()
        data class TechnicalFail(val failure: Failure) : Action()
        /** The user asks for another way of checking. */
        object ChooseAnotherWay : Action()
        data class OpenNextSession(val type: SessionType?) : Action()
    }

    sealed class Effect {
        data class ShowFailure(val failure: Failure) : Effect()
        data class OpenNextAvailableSession(val type: SessionType?) : Effect()
        data class Confirmed(val processId: String) : Effect()
    }
}
