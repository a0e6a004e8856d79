/*
 * Invoking this passes the Content state returned by the transition's c() to the business logic's
 * showState.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

internal class ShowContentStateAfterMessage(
    private val logic: PassportProfileBusinessLogic,
    private val transition: h.a<PassportProfile.State.Content, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(transition.c())
}
