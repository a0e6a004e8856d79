package ru.evtatia.sdk.auth.oauth.notFound.impl

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound

/**
 * An interface describing what functionality interactor of profile not found screen has.
 *
 */
internal interface OauthNotFoundInteractor {

    /**
     * Next action for user authorization
     */
    suspend fun initAuthorization(processId: String): OauthNotFound.Action

    /**
     * Next action for user registration
     */
    suspend fun initRegistration(processId: String, processType: Config.ProcessType): OauthNotFound.Action
}
