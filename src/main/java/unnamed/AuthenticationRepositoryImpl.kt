/*
 * Handles sign-in, registration and settings sync for one account, linking the remote user API,
 * local user storage and SharedPreferences. Most login paths follow one chain: get a token from
 * the API, fetch and map the account through getUserData, persist it with saveUser, then call
 * refreshSession to push changed settings, and finally emit the raw result JSON on
 * legacyUserProvider's flow. The email flows emit SignInState values on a shared flow that
 * getSessionState exposes. Two preference flags record whether restoring by ad id was attempted
 * and whether a user was restored. Most failures are logged and returned as Result.failure instead
 * of thrown.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import org.nordatra.authentication.domain.InvalidEmailOrCodeException
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.SignInState.*
import unnamed.SignInState.FailedState.*

private const val IS_USER_WAS_RESTORE_KEY = "is_user_was_restored"
/**
 * Set before the ad-id restore request is sent, so while it stays set a failed request is not
 * retried on a later call.
 */
private const val TRIED_TO_RESTORE_BY_AD_ID_KEY = "tried_to_restore_by_ad_id"

class AuthenticationRepositoryImpl(
    private val dependencies: AuthenticationDependencies,
    private val authenticationApi: UserApi,
    private val userStorage: UserAttributes2,
    private val sharedPreferences: SharedPreferences,
    private val context: Context,
    private val json: Json,
    private val legacyUserProvider: LegacyUserProvider,
    private val appDataCleaner: SuspendableAction
) : PaymentApi3 {

    companion object {
        private const val TAG = "AuthenticationRepository"
    }

    /**
     * No replay or buffer is configured, so emit suspends until current collectors take the value,
     * and values emitted with no collector are lost.
     */
    private val events = MutableSharedFlow<SignInState>()

    override suspend fun clearData() = appDataCleaner.execute()

    override suspend fun sendSetting(
        key: String,
        value: String
    ): Result<Unit> {
        return try {
            val user = userStorage.getUser() ?: return Result.failure(Exception("No user"))
            // Skips the network call when the stored user already holds this exact value.
            if (user.values[key] == value) return Result.success(Unit)

            val result = authenticationApi.setSetting(
                name = key,
                value = value
            )

            // Local storage is updated only after the server accepts the value, so a rejected call
            // leaves the cached user unchanged.
            if (!result.isSuccess) return Result.failure(Exception("Can't set setting: ${result.code}"))
            userStorage.setUserProperty(key, value)
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            Result.failure(e)
        }
    }

    override fun getSessionState(): MutableSharedFlow<SignInState> = events

    /**
     * Writes only to local storage and does nothing when no user is stored.
     */
    override suspend fun saveSetting(key: String, value: String) {
        if (userStorage.getUser() != null) {
            userStorage.setUserProperty(name = key, value = value)
        }
    }

    override suspend fun restoreAccountByAdId(adId: String): Result<User> {
        try {
            if (hasTriedToRestoreByAdId) return Result.failure(Exception("Already tried earlier"))
            setTriedToRestoreByAdId(true)
            val account = authenticationApi.restoreAccount(adId)
            val token = account.token

            // A non-zero error, a null token or an empty token all end as the same "Not restored"
            // failure.
            if (account.error != 0 || token == null) return Result.failure(Exception("Not restored"))
            if (token.isEmpty()) return Result.failure(Exception("Not restored"))

            val (userData, usetResultJson) = getUserData(token, "restoreByAdId")
            if (userData !is ConnectionEvent.UserSelected) return Result.failure(Exception("Not restored"))
            saveUser(userData.user)
            refreshSession()
            usetResultJson?.let { legacyUserProvider.flow.emit(it) }
            // Sets the flag that isAuthorized reads.
            setUserWasRestored(true)
            return Result.success(userData.user)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            return Result.failure(e)
        }
    }

    /**
     * A non-zero server code gives Result.success(false), not a failure; only thrown exceptions
     * give failure, after UnknownErrorState is emitted.
     */
    override suspend fun requestAuthCodeToEmail(
        email: String,
        deviceUid: String
    ): Result<Boolean> {
        return try {
            val checkResult = authenticationApi.sendAuthCodeByEmail(email, deviceUid)

            events.emit(
                if (checkResult.code == 0) EmptyState
                else ExpiredState
            )

            Result.success(checkResult.code == 0)
        } catch (e: Exception) {
            events.emit(UnknownErrorState(e))
            Result.failure(e)
        }
    }

    override suspend fun registerByCodeFromChild(code: String): Result<User> {
        return try {
            val parameters = dependencies.codeParams

            val account = authenticationApi.getAccountByChildInvite(
                code,
                registerParams = parameters.params,
                additionalParams = parameters.extraParams
            )

            if (account.error != 0) return Result.failure(Exception("Can't register by code. Error: ${account.error}"))

            // The !! throws when the account has no token, and the catch below turns that into a
            // failure.
            val token = account.result.toUser().token!!
            val (userData, userResultJson) = getUserData(token, "registerByConnectionCodeFromChild")
            if (userData !is ConnectionEvent.UserSelected) return Result.failure(Exception("Can't register by code"))
            saveUser(userData.user)
            refreshSession()
            userResultJson?.let { legacyUserProvider.flow.emit(it) }

            Result.success(userData.user)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            Result.failure(e)
        }
    }

    override suspend fun loginByWebAuthCode(code: String): Result<User> {
        return try {
            val user = authenticationApi.getUserByCode(code)

            if (!user.isSuccess) return Result.failure(Exception("Can't register by web auth code. Error: ${user.error}"))
            // The code returned by the server is passed to updateToken as the token, so
            // updateToken's own error handling decides the final result.
            val webCode = user.result?.code ?: return Result.failure(Exception("Can't register by web auth code. Error: ${user.error}"))

            updateToken(webCode)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            Result.failure(e)
        }
    }

    override suspend fun loginByMtsCode(authCode: String): Result<User> {
        return try {
            val code = authenticationApi.authByCode(
                code = authCode,
                token = userStorage.getUser()!!.token
            )
            val userResponse = json.decodeFromJsonElement<UserResponse>(code)

            if (userResponse.error != 0) return Result.failure(Exception("Can't login by mts"))
            val user = userResponse.result.toUser()
            saveUser(user)
            refreshSession()
            // The cast throws if "result" is not a JSON object, but by then the user has already
            // been saved and the session refreshed.
            legacyUserProvider.flow.emit(code["result"] as JsonObject)
            setUserWasRestored(true)
            Result.success(user)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            Result.failure(e)
        }
    }

    override fun getUser(): User? {
        return userStorage.getUser()
    }

    /**
     * Returns Retry when no user or token is stored, or on any exception; Dismiss and Retry from
     * getUserData are passed through unchanged.
     */
    override suspend fun reloadUser(reason: String): ConnectionEvent {
        return try {
            val user = userStorage.getUser() ?: return ConnectionEvent.Retry
            val token = user.token ?: return ConnectionEvent.Retry
            val (result, resultJson) = getUserData(token, reason)

            when {
                result is ConnectionEvent.UserSelected -> {
                    saveUser(result.user)
                    resultJson?.let { legacyUserProvider.flow.emit(it) }
                }
                else -> return result
            }

            // The cast cannot fail here because every other case has already returned from the
            // else branch.
            ConnectionEvent.UserSelected((result as ConnectionEvent.UserSelected).user)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            ConnectionEvent.Retry
        }
    }

    override suspend fun register(): Result<User> {
        return try {
            val parameters = dependencies.registerParams
            val code = authenticationApi.registerByNothing(
                registerParams = parameters.params,
                additionalParams = parameters.extraParams
            )
            val userResponse = json.decodeFromJsonElement<UserResponse>(code)
            if (userResponse.error != 0) return Result.failure(Exception("Server error code: ${userResponse.error}"))
            val user = userResponse.result.toUser()
            saveUser(user)
            refreshSession()
            legacyUserProvider.flow.emit(code["result"] as JsonObject)

            Result.success(user)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            Result.failure(e)
        }
    }

    /**
     * Reads the restored flag, not whether a user is stored; in this class only
     * restoreAccountByAdId, loginByMtsCode and loginByEmailAndCode set it, so register and the
     * code registrations leave it unchanged.
     */
    override fun isAuthorized(): Boolean = sharedPreferences.getBoolean(IS_USER_WAS_RESTORE_KEY, false)

    /**
     * Replaces empty values with "0", e.g. {"a" to "", "b" to "x"} becomes {"a" to "0", "b" to
     * "x"}.
     */
    private fun normalizeEmptyValues(map: Map<String, String>): Map<String, String> {
        return map.mapValues {
            if (it.value.isEmpty()) {
                "0"
            } else {
                it.value
            }
        }
    }

    /**
     * Keeps only settings whose value differs from the last value marked as sent for this user.
     * For key "lang" and user "42" the preference key is "last_lang_42"; if it holds "en" and the
     * new value is "en", the entry is dropped. A missing preference reads as "", and normalized
     * values are never empty, so a setting that was never sent is always kept.
     */
    private fun filterChangedSettings(settings: Map<String, String>, userId: String): Map<String, String> {
        return settings
            .mapNotNull {
                val key = "last_${it.key}_$userId"
                val default = ""
                val saved = sharedPreferences.getString(key, default)
                if ( saved != it.value ) it.key to it.value
                else null
            }
            .associate { it }
    }

    private suspend fun sendAndMarkSent(settings: Map<String, String>, userId: String) {
        try {
            val result = authenticationApi.setSettings(SettingsRequest(settings))
            // Only keys the server reports as sent are recorded, so rejected ones stay different
            // from their stored value and are sent again on the next refresh.
            if (result.errorCode == 0) {
                for ((key, isSent) in result.settings) {
                    if (!isSent) continue
                    val newValue = settings[key]
                    val prefKey = "last_${key}_$userId"

                    sharedPreferences.edit {
                        putString(prefKey, newValue)
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is swallowed, so callers such as refreshSession never fail because of
            // settings delivery.
            Logger.withTag("PackedSettingsSender").warn("Can't send settings")
        }
    }

    private suspend fun sendSettings(settings: Map<String, String>) {
        val user = getUser() ?: return
        val normalized = normalizeEmptyValues(settings)
        // Returns early when nothing changed, so no request is made.
        val settingsToSend = filterChangedSettings(normalized, user.userId).ifEmpty { return }

        // Values are stored locally before the network call, so the local user reflects them even
        // if sending fails.
        settingsToSend.forEach {
            saveSetting(it.key, it.value)
        }

        sendAndMarkSent(settingsToSend, user.userId)
    }

    /**
     * Does nothing without a stored user; otherwise it sends the settings that dependencies build
     * from that user.
     */
    override suspend fun refreshSession() {
        val user = getUser() ?: return
        return sendSettings(dependencies.settingsOf(user))
    }

    private suspend fun saveUser(user: User) {
        userStorage.setUser(user)
    }

    private fun parseDateToMillis(date: String): Long {
        return try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
            // the X pattern requires an ISO offset at the end of the string.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ssX", Locale.US)
            val parsed = formatter.parse(date)
            parsed!!.time
        } catch (e: Exception) {
            Logger.withTag("AuthenticationRepository").error(e)
            // Falls back to the current time, so a bad timestamp never makes the user mapping
            // fail.
            System.currentTimeMillis()
        }
    }

    private fun Map<String, Map<String, String>>.toStringValues(): Map<String, String> {
        // Each setting is a map of fields; only its "value" field is kept, and a missing one
        // becomes "".
        return this.mapValues { it.value["value"].orEmpty() }
    }

    private fun Map<String, Map<String, String>>.parseEmailInfo(): EmailInfo? {
        // Confirmed is true only when the stored value is exactly "1".
        val confirmed = this["emailConfirmed"]?.get("value") == "1"
        // Returns null when emailOnReg is absent, whatever emailConfirmed holds.
        return this["emailOnReg"]?.get("value")?.let { EmailInfo(it, confirmed) }
    }

    private val hasTriedToRestoreByAdId: Boolean
        get() = sharedPreferences
            .getBoolean(TRIED_TO_RESTORE_BY_AD_ID_KEY, false)

    private fun setTriedToRestoreByAdId(value: Boolean) {
        sharedPreferences.edit {
            putBoolean(TRIED_TO_RESTORE_BY_AD_ID_KEY, value)
        }
    }

    fun setUserWasRestored(value: Boolean) {
        sharedPreferences.edit {
            putBoolean(IS_USER_WAS_RESTORE_KEY, value)
        }
    }

    /**
     * Takes the token from the caller because this DTO is mapped separately from the token used to
     * fetch it.
     */
    private fun UserDto.toUser(token: String): User {
        return User(
            userId = userId,
            token = token,
            emailInfo = settings.parseEmailInfo(),
            phoneNumber = phone,
            createTimestamp = parseDateToMillis(timeStamp),
            values = settings.toStringValues()
        )
    }

    /**
     * Uses the token carried in the result itself, which may be null; callers apply !! when they
     * need it.
     */
    private fun UserResult.toUser(): User {
        return User(
            userId = user.userId,
            token = token,
            emailInfo = user.settings.parseEmailInfo(),
            phoneNumber = user.phone,
            createTimestamp = parseDateToMillis(user.timeStamp),
            values = user.settings.toStringValues()
        )
    }

    private suspend fun getUserData(token: String, reason: String): Pair<ConnectionEvent, JsonObject?> {
        val code = authenticationApi.getUserData(
            token = token,
            reason = reason,
            registerParams = dependencies.loginParams.params
        )

        // toString on a JSON number gives its plain digits, so only a numeric error matches here;
        // a missing key gives "null" and falls through to Retry.
        if (code["error"].toString() == "-2") return ConnectionEvent.Dismiss to null
        if (code["error"].toString() != "0") return ConnectionEvent.Retry to null

        val user = json.decodeFromJsonElement<GetUserDataResponse>(code).result.toUser(token = token)
        // The second value is null when "result" is not a JSON object, and callers then skip the
        // legacy emit.
        return ConnectionEvent.UserSelected(user) to (code["result"] as? JsonObject)
    }

    override suspend fun updateToken(token: String): Result<User> {
        return try {
            val (result, resultJson) = getUserData(token, "new token")
            // Dismiss and Retry both become the same failure here.
            if (result !is ConnectionEvent.UserSelected) return Result.failure(Exception("Can't update token"))
            saveUser(result.user)
            refreshSession()
            resultJson?.let { legacyUserProvider.flow.emit(it) }
            Result.success(result.user)

        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            // Callers get a generic message; the real exception is only logged.
            Result.failure(Exception("Can't update token"))
        }
    }

    /**
     * Email availability is checked by writing the address as the emailOnReg setting, and the
     * reply code picks the result: 0 is Available, 10 with blocked set is Blocked, 4 is Taken, and
     * any other code is a failure. EmailSentState is emitted before the request.
     */
    override suspend fun getEmailStatus(email: String): Result<EmailCheckResult> {
        return try {
            events.emit(EmailSentState(email))
            val request = authenticationApi.setSetting(
                name = "emailOnReg",
                value = email
            )

            when {
                request.code == 0 ->{
                    events.emit(VerifiedState)
                    Result.success(EmailCheckResult.Available)
                }
                request.blocked == true && request.code == 10 -> {
                    events.emit(IdleState)
                    Result.success(EmailCheckResult.Blocked)
                }
                request.code == 4 -> {
                    events.emit(LoadingState)
                    Result.success(EmailCheckResult.Taken)
                }
                else -> {
                    events.emit(LoadingState)
                    Result.failure(Exception("Error code: ${request.code}"))
                }
            }
        } catch (e: Exception) {
            events.emit(LoadingState)
            Result.failure(e)
        }
    }

    override suspend fun loginByEmailAndCode(
        email: String,
        code: String
    ): Result<User> {
        return try {
            val response = authenticationApi.authByEmailAndCode(
                email = email,
                code = code
            )
            val userData = json.decodeFromJsonElement<GetUserDataResponse>(response)
            // Any non-zero error code is reported as InvalidEmailOrCodeException, whatever the
            // server's reason.
            if (userData.errorCode != 0) {
                events.emit(CanceledState)
                return Result.failure(InvalidEmailOrCodeException())
            }

            // The !! throws when newToken is missing, and that case ends in the catch, which emits
            // NetworkErrorState.
            val user = userData.result.toUser(token = userData.result.newToken!!)
            saveUser(user)
            refreshSession()
            events.emit(BlockedState)
            legacyUserProvider.flow.emit(response["result"] as JsonObject)
            setUserWasRestored(true)

            Result.success(user)
        } catch (e: Exception) {
            events.emit(NetworkErrorState(e))
            Result.failure(e)
        }
    }

    /**
     * Follows the same steps as registerByCodeFromChild, but looks the account up by connection
     * hash and sends a different reason string to getUserData.
     */
    override suspend fun registerByCode(code: String): Result<User> {
        return try {
            val params = dependencies.codeParams
            val account = authenticationApi.getAccountByConnectionHash(
                code,
                params.params,
                params.extraParams
            )

            if (account.error != 0) return Result.failure(Exception("Can't register by code. Error: ${account.error}"))

            // The !! throws when the account carries no token, and the catch turns that into a
            // failure.
            val token = account.result.toUser().token!!
            val (userData, userResultJson) = getUserData(token, "registerByConnectionCode")
            if (userData !is ConnectionEvent.UserSelected) return Result.failure(Exception("Can't register by code"))
            saveUser(userData.user)
            refreshSession()
            userResultJson?.let { legacyUserProvider.flow.emit(it) }

            Result.success(userData.user)
        } catch (e: Exception) {
            Logger.withTag(TAG).error(e)
            Result.failure(e)
        }
    }

}
