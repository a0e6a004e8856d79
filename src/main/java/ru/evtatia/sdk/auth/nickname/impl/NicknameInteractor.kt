package ru.evtatia.sdk.auth.nickname.impl

import ru.evtatia.sdk.auth.nickname.Nickname

/**
 * An interface that represents a nickname interactor.
 */
internal interface NicknameInteractor {

    /**
     * Set user's display name
     *
     * @param accessToken         user's access token
     * @param nickname            nickname to display
     *
     * @return next nickname action
     */
    suspend fun displayName(accessToken: String, nickname: String): Nickname.Action
}
