package unnamed

import kotlinx.coroutines.flow.first

/** Suspends until the account is signed in (its sign-in state verified). */
suspend fun AuthenticationInteractor.awaitAuthentication() {
    userState.first { it == SignInState.VerifiedState }
}
