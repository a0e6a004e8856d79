/*
 * Emits a newly built FinishWithCancel effect through showEffect, without changing the shown
 * state.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

private suspend fun PassportProfileBusinessLogic.finishWithCancelAfterBinding() {
    showEffect(PassportProfile.Effect.FinishWithCancel())
}
