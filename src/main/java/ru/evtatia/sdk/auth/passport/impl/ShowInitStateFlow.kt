package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

/**
 * Переходит в [PassportProfile.State.Init] состояние [PassportProfile.State].
 */
internal class ShowInitStateFlow(
    private val logic: PassportProfileBusinessLogic,
    private val init: h.a<PassportProfile.State.Init, PassportProfile.Action>
) {

    /**
     * Точка входа в Flow.
     */
    suspend operator fun invoke() = logic.showState(init.c())
}
