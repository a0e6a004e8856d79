package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Most calls suspend and must run in a coroutine; getUser and isAuthorized can be called directly.
 */
interface PaymentApi3 {
    suspend fun checkDeviceRegistered(email: String, deviceUid: String): Result<Boolean>
    suspend fun requestEmailCode(email: String): Result<EmailCheckResult>
    suspend fun confirmEmailCode(email: String, code: String): Result<User>
    suspend fun sendCode(code: String): Result<User>
    suspend fun verifyCode(authCode: String): Result<User>
    suspend fun linkAdvertisingId(adId: String): Result<User>
    suspend fun verifyPhoneCode(code: String): Result<User>
    suspend fun verifyEmailCode(code: String): Result<User>
    suspend fun submitToken(token: String): Result<User>

    /**
     * Returns null when there is no current user.
     */
    fun getUser(): User?
    fun isAuthorized(): Boolean
    fun getSessionState(): Flow<SignInState>
    suspend fun refreshSession()
    suspend fun reportReason(reason: String): ConnectionEvent
    suspend fun saveSetting(key: String, value: String)
    suspend fun clearData()
    suspend fun logout(): Result<User>
    suspend fun updateSetting(key: String, value: String): Result<Unit>
}
