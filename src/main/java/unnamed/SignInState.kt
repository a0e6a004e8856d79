/*
 * Models the sign-in flow as a closed set of states. Stateless phases are singleton objects, and
 * failures split into network and unknown errors that keep their cause. The last state carries the
 * email that was sent.
 */
package unnamed

sealed class SignInState {
    object IdleState : SignInState()
    object LoadingState : SignInState()
    object ExpiredState : SignInState()
    object VerifiedState : SignInState()
    object BlockedState : SignInState()
    object EmptyState : SignInState()
    object CanceledState : SignInState()
    sealed class FailedState(private val throwable: Throwable) : SignInState() {
        class NetworkErrorState(throwable: Throwable) : FailedState(throwable)
        class UnknownErrorState(throwable: Throwable) : FailedState(throwable)
    }
    class EmailSentState(private val email: String) : SignInState()
}
