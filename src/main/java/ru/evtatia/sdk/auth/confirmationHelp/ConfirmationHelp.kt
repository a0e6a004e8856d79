package ru.evtatia.sdk.auth.confirmationHelp

/**
 * Help for a confirmation code that did not come: the user asks for it again, changes where it is
 * sent, or writes to the support; each choice goes to the host, which closes the help.
 */
interface ConfirmationHelp {

    sealed class State {
        object Content : State()
    }

    sealed class Action {
        object SendAgain : Action()
        object ChangeContact : Action()
        object ContactSupport : Action()
        object Close : Action()
    }

    sealed class Effect {
        object SendAgain : Effect()
        object ChangeContact : Effect()
        object ContactSupport : Effect()
        object Close : Effect()
    }
}
