/*
 * Declares user account endpoints as Retrofit suspend functions covering settings, user data,
 * sign-in by code or email, registration and account recovery. Each path fixes a method query
 * parameter alongside the call's own arguments. Paths without a leading slash resolve relative to
 * the base URL's path, while those with one resolve from the host root.
 */
package unnamed

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import kotlinx.serialization.json.JsonObject

interface UserApi {

	@GET("user/setSetting?method=user.setSetting")
	suspend fun setSetting(@Query("name") name: String, @Query("value") value: String): SettingResponse

	/**
	 * The request object is serialized by the configured converter and sent as a JSON body.
	 */
	@Headers("Content-Type: application/json")
	@POST("/user/setSettings?method=user.setSettings")
	suspend fun setSettings(@Body request: SettingsRequest): SettingsResponse

	/**
	 * Map entries are appended as extra query parameters next to u, reason and withSettings.
	 */
	@GET("user/getUserData?method=user.getUserData&withSettings=1")
	suspend fun getUserData(@Query("u") token: String, @Query("reason") reason: String, @QueryMap registerParams: Map<String, String>): JsonObject


	@GET("/v1/config-generator/getuserbycode")
	suspend fun getUserByCode(@Query("c") code: String): WebAuthCodeResponse

	/**
	 * Retrofit omits the u parameter entirely when the token is null.
	 */
	@POST("/oauth/authByCode?method=oauth.authByCode&provider=mts")
	suspend fun authByCode(@Query("code") code: String, @Query("u") token: String?): JsonObject

	/**
	 * Sends parentCode and the registration values in the URL, and the additional values as form
	 * fields in the body.
	 */
	@POST("/user/getAccountByChildInvite?method=user.getAccountByChildInvite")
	@FormUrlEncoded
	suspend fun getAccountByChildInvite(@Query("parentCode") code: String, @QueryMap registerParams: Map<String, String>, @FieldMap additionalParams: Map<String, String>): UserResponse

	@GET("/user/sendAuthCodeByEmail?method=user.sendAuthCodeByEmail")
	suspend fun sendAuthCodeByEmail(@Query("email") email: String, @Query("deviceUid") deviceUid: String): SettingResponse

	/**
	 * The registration values travel as query parameters and the additional values as form fields.
	 */
	@POST("user/registerByNothing?method=user.registerByNothing&withSettings=1")
	@FormUrlEncoded
	suspend fun registerByNothing(@QueryMap registerParams: Map<String, String>, @FieldMap additionalParams: Map<String, String>): JsonObject

	@GET("/user/authByEmailAndCode?method=user.authByEmailAndCode")
	suspend fun authByEmailAndCode(@Query("email") email: String, @Query("code") code: String): JsonObject

	@POST("user/getAccountByConnectionHash?method=user.getAccountByConnectionHash")
	@FormUrlEncoded
	suspend fun getAccountByConnectionHash(@Query("familyCode") code: String, @QueryMap getQueries: Map<String, String>, @FieldMap postFields: Map<String, String>): UserResponse

	@GET("/user/restoreAccount?method=user.restoreAccount")
	suspend fun restoreAccount(@Query("adid") adId: String): RestoreResponse
}
