/*
 * Invoking this shows the Loading state returned by the transition's c() through the business
 * logic's showState.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

internal class ShowLoadingState(
    private val logic: PassportProfileBusinessLogic,
    private val transition: h.a<PassportProfile.State.Loading, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(transition.c())
}
