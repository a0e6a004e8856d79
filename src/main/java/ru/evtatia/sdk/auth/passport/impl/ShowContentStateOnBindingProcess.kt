/*
 * Each call passes the result of c() on the held h.a to showState, with the same body as the other
 * Content-state classes.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

private class ShowContentStateOnBindingProcess(
    private val logic: PassportProfileBusinessLogic,
    private val state: h.a<PassportProfile.State.Content, PassportProfile.Action>
) {
    suspend operator fun invoke() = logic.showState(state.c())
}
