/*
 * Each call passes the result of c() on the held h.a, typed for Content states, to the business
 * logic's showState.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

private class ShowContentStateAfterBinding(
    private val logic: PassportProfileBusinessLogic,
    private val state: h.a<PassportProfile.State.Content, PassportProfile.Action>
) {
    suspend operator fun invoke() = logic.showState(state.c())
}
