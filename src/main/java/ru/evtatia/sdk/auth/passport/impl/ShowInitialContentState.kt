/*
 * Invoking this hands the Content state produced by the transition's c() to showState on the
 * business logic.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

internal class ShowInitialContentState(
    private val logic: PassportProfileBusinessLogic,
    private val transition: h.a<PassportProfile.State.Content, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(transition.c())
}
