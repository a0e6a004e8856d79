package ru.evtatia.sdk.auth.oauth.failure

/** A social sign-in that failed: the user tries it again or goes back to the other ways of signing in. */
interface OauthFailure {

    sealed class State {
        object Content : State()
    }

    sealed class Action {
        object Retry : Action()
        object Back : Action()
    }

    sealed class Effect {
        object Retry : Effect()
        object Back : Effect()
    }
}
