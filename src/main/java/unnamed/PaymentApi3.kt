/*
 * Declares the account and session operations: email code sign-in, several registration and login
 * routes based on codes or an ad id, token update, session state as a Flow, user reload and
 * settings storage. The sign-in and registration calls return a Result wrapping the User.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface PaymentApi3 {
    suspend fun requestAuthCodeToEmail(email: String, deviceUid: String): Result<Boolean>
    suspend fun getEmailStatus(email: String): Result<EmailCheckResult>
    suspend fun loginByEmailAndCode(email: String, code: String): Result<User>
    suspend fun registerByCode(code: String): Result<User>
    suspend fun registerByCodeFromChild(authCode: String): Result<User>
    suspend fun restoreAccountByAdId(adId: String): Result<User>
    suspend fun loginByWebAuthCode(code: String): Result<User>
    suspend fun loginByMtsCode(code: String): Result<User>
    suspend fun updateToken(token: String): Result<User>

    /**
     * Together with isAuthorized and getSessionState, this is one of the three members that do not
     * suspend.
     */
    fun getUser(): User?
    fun isAuthorized(): Boolean
    fun getSessionState(): Flow<SignInState>
    suspend fun refreshSession()
    suspend fun reloadUser(reason: String): ConnectionEvent
    suspend fun saveSetting(key: String, value: String)
    suspend fun clearData()
    suspend fun register(): Result<User>
    /**
     * Unlike saveSetting, this call reports its outcome as a Result.
     */
    suspend fun sendSetting(key: String, value: String): Result<Unit>
}
