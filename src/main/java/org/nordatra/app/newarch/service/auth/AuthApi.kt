/*
 * Declares a Retrofit GET that asks the server to delete parent and child personal data, with
 * every query parameter fixed in the path.
 */
package org.nordatra.app.newarch.service.auth

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse
import retrofit2.http.GET

interface AuthApi {

    @GET(URL_REMOTE_DELETE_PARENT_CHILD_DATA_NEW)
    fun deleteParentAndChildPersonalData(): Single<BaseBooleanResponse>
}

/**
 * The leading slash makes Retrofit resolve this path against the host root of the base URL.
 */
private const val URL_REMOTE_DELETE_PARENT_CHILD_DATA_NEW =
    "/user/deleteParentAndChildPersonalData?method=user.deleteParentAndChildPersonalData&reason=menu_android"
