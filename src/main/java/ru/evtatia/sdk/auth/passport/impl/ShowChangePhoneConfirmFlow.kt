package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

/**
 * Displays the confirm dialog for changing phone number.
 */
internal class ShowChangePhoneConfirmFlow(private val logic: PassportProfileBusinessLogic) {

    /**
     * Operator invocation.
     */
    suspend operator fun invoke() {
        // Only the dialog effect is emitted here; this flow sets no new state.
        logic.showEffect(PassportProfile.Effect.ShowChangePhoneConfirmDialog)
    }
}
