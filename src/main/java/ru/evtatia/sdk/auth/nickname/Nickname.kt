package ru.evtatia.sdk.auth.nickname

import ru.evtatia.sdk.auth.api.model.Failure

/** Setting the name the account shows: a name that is blank or too long is not sent. */
interface Nickname {

    sealed class State {
        /** The typed [nickname] and what is wrong with it, once it was submitted. */
        data class Content(val nickname: String = "", val error: Error? = null) : State()
        /** The name is being sent. */
        data class Progress(val nickname: String) : State()
    }

    enum class Error {
        EMPTY,
        TOO_LONG,
    }

    sealed class Action {
        data class ChangeNickname(val nickname: String) : Action()
        data class Submit(val accessToken: String) : Action()
        object Success : Action()
        data class Fail(val failure: Failure) : Action()
    }

    sealed class Effect {
        /** The name is set: the host goes on. */
        data class Finish(val nickname: String) : Effect()
        data class ShowFailure(val failure: Failure) : Effect()
    }

    companion object {
        const val MAX_LENGTH = 40
    }
}
