/*
 * Passes the transition's c() result to showState, and the transition's type allows only Content
 * state.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

private suspend fun PassportProfileBusinessLogic.showStateAfterBinding(
    transition: h.a<PassportProfile.State.Content, PassportProfile.Action>,
) = showState(transition.c())
