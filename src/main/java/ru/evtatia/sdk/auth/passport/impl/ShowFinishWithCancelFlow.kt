package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

/**
 * Shows the finish with cancel effect carrying the error's failure.
 */
internal class ShowFinishWithCancelFlow(
    private val logic: PassportProfileBusinessLogic,
    private val error: PassportProfile.State.Error
) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() {
        // Carries the Error state's failure into the finishing effect; this flow shows no new
        // state.
        logic.showEffect(PassportProfile.Effect.FinishWithCancel(error.failure))
    }
}
