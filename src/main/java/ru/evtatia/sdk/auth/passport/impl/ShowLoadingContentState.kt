/*
 * Passes the builder's Content state to showState and reads it at call time, so the latest state
 * the builder holds is shown.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.Transition

internal class ShowLoadingContentState(
    private val logic: PassportProfileBusinessLogic,
    private val update: Transition.Builder<PassportProfile.State.Content, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(update.state)
}
