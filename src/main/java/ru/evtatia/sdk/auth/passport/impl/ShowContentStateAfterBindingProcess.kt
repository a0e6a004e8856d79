/*
 * Every invocation forwards the result of c() on the held h.a, parameterised with Content, to
 * showState on the business logic.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

private class ShowContentStateAfterBindingProcess(
    private val logic: PassportProfileBusinessLogic,
    private val state: h.a<PassportProfile.State.Content, PassportProfile.Action>
) {
    suspend operator fun invoke() = logic.showState(state.c())
}
