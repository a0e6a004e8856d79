/*
 * Invoking this asks the transition's c() for an Error state and hands it to the business logic's
 * showState.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

internal class ShowErrorState(
    private val logic: PassportProfileBusinessLogic,
    private val transition: h.a<PassportProfile.State.Error, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(transition.c())
}
