/*
 * The Content state from the transition's c() is shown through the business logic's showState when
 * this is invoked.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

internal class ShowLoadedContentState(
    private val logic: PassportProfileBusinessLogic,
    private val transition: h.a<PassportProfile.State.Content, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(transition.c())
}
