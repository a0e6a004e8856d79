package unnamed

import kotlinx.coroutines.flow.Flow

/** Signs the device's account in and keeps it current (AuthenticationInteractorImpl). */
interface AuthenticationInteractor {

    val userState: Flow<SignInState>

    suspend fun reloadUser(reason: String): Result<User>

    suspend fun registerByCode(code: String, isFamily: Boolean): Result<User>

    /** Registers a new account unless one is stored. */
    suspend fun register(): Result<User>

    /** Takes the account the token belongs to, unless the stored user already has that token. */
    suspend fun updateToken(token: String): Result<User>

    suspend fun requestAuthCodeToEmail(email: String, deviceUid: String): Result<Boolean>

    suspend fun getEmailStatus(email: String): Result<EmailCheckResult>

    suspend fun loginByMtsCode(code: String): Result<User>

    suspend fun registerByCodeFromChild(code: String): Result<User>

    suspend fun loginByEmailAndCode(email: String, code: String): Result<User>

    suspend fun restoreAccountByAdId(adId: String): Result<User>

    suspend fun saveSetting(key: String, value: String)

    suspend fun setSetting(key: String, value: String): Result<Unit>

    suspend fun loginByWebAuthCode(code: String): Result<User>

    suspend fun setStandardSettingsPack()
}
