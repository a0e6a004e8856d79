package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.h

/**
 * Переходит в [PassportProfile.State.Loading] состояние [PassportProfile.State].
 */
internal class ShowLoadingStateFlow(
    private val logic: PassportProfileBusinessLogic,
    private val loading: h.a<PassportProfile.State.Loading, PassportProfile.Action>
) {

    /**
     * Точка входа в Flow.
     */
    suspend operator fun invoke() = logic.showState(loading.c())
}
