/*
 * Shows the transition builder's current Content state through the business logic; update.state is
 * read on each invoke, not cached.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.Transition

internal class ShowLoadingContentEffect(
    private val logic: PassportProfileBusinessLogic,
    private val update: Transition.Builder<PassportProfile.State.Content, PassportProfile.Action>
) {

    suspend operator fun invoke() = logic.showState(update.state)
}
