/*
 * Wraps a repository with user-session actions. Each login, registration, restore or token change
 * reads the stored user, calls the repository, and on success passes the old user, the new user
 * and a reason string to the user-switch hooks, then emits on authChangedEvents. Most actions run
 * inside scopeLauncher.run, some with ExecutionMode.SCHEDULE. requestAuthCodeToEmail,
 * getEmailStatus and saveSetting call the repository directly. Several entry points return the
 * already stored user without calling the repository.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class AuthenticationInteractorImpl(
    private val appDataCleaner: SuspendableAction,
    private val repository: PaymentApi3,
    private val authenticationSynchronousHooks: UserSwitchHandler,
    scope: CoroutineScope,
) : AuthenticationInteractor  {

    /**
     * Actions that call run without a mode get the launcher's default. The SCHEDULE ones pass that
     * mode explicitly.
     */
    private val scopeLauncher = ActionUnparallelizer<User>(scope)
    /**
     * Taken once at construction, so it is the flow the repository returned at that time.
     */
    override val userState : Flow<SignInState> = repository.getSessionState()
    /**
     * There is no replay or buffer, so emit suspends until current subscribers receive the value.
     * With no subscribers, the value is dropped.
     */
    val authChangedEvents = MutableSharedFlow<Unit>()

    /**
     * Fails with "No user" before any reload when nothing is stored. On Dismiss and Retry it
     * returns the user read before the reload, and Dismiss also wipes app data first. Only
     * UserSelected returns the user carried by the event.
     */
    override suspend fun reloadUser(reason: String): Result<User> = scopeLauncher.run {
        val user = repository.getUser() ?: return@run Result.failure(Exception("No user"))
        when(val r = repository.reloadUser(reason)) {
            ConnectionEvent.Dismiss -> {
                clearAppData()
                Result.success(user)
            }
            ConnectionEvent.Retry -> Result.success(user)
            is ConnectionEvent.UserSelected -> Result.success(r.user)
        }
    }

    /**
     * Resets the hooks first, then clears repository data.
     */
    suspend fun clearAppData() {
        authenticationSynchronousHooks.reset()
        repository.clearData()
    }

    /**
     * isFamily only changes the reason string given to the hooks ("familyCode" or
     * "registerByCode").
     */
    override suspend fun registerByCode(code: String, isFamily: Boolean): Result<User> = scopeLauncher.run(ExecutionMode.SCHEDULE) {
        val oldUser = repository.getUser()
        repository.registerByCode(code)
            .onSuccess {
                authenticationSynchronousHooks.onUserChanged(oldUser, it, if (isFamily) "familyCode" else "registerByCode")
                authChangedEvents.emit(Unit)
            }
    }

    /**
     * A stored user is returned as is, so the repository only registers when nobody is signed in.
     * This is why the hooks receive null as the old user.
     */
    override suspend fun register(): Result<User> = scopeLauncher.run {
        repository.getUser()?.let {
            return@run Result.success(it)
        }
        val res = repository.register()
        res.onSuccess {
            authenticationSynchronousHooks.onUserChanged(null, it, "register")
            authChangedEvents.emit(Unit)
        }
    }

    override suspend fun updateToken(token: String): Result<User> = scopeLauncher.run(ExecutionMode.SCHEDULE) {
        val oldUser = repository.getUser()
        // If the stored token equals the new one (for example "a" and "a"), there is no repository
        // call, no hook call and no event.
        if (oldUser?.token == token)
            return@run Result.success(oldUser)

        val res = repository.updateToken(token)
        res.onSuccess {
            authenticationSynchronousHooks.onUserChanged(oldUser, it, "updateToken")
            authChangedEvents.emit(Unit)
        }
    }

    override suspend fun requestAuthCodeToEmail(email: String, deviceUid: String): Result<Boolean> = repository.requestAuthCodeToEmail(email, deviceUid)

    override suspend fun getEmailStatus(email: String): Result<EmailCheckResult> {
        val u = repository.getUser()
        // Short-circuits only when emailInfo exists, the email string matches exactly and it is
        // confirmed. A matching but unconfirmed email still goes to the repository.
        if (u?.emailInfo != null && email == u.emailInfo.email && u.emailInfo.confirmed)
            return Result.success(EmailCheckResult.AlreadyConfirmed)
        return repository.getEmailStatus(email)
    }

    override suspend fun loginByMtsCode(code: String): Result<User> = scopeLauncher.run {
        var oldUser = repository.getUser()
        if (oldUser == null)
            // Without a user, one is registered first (through the repository: this action already
            // holds the launcher). If that fails, the code is never verified.
            oldUser = repository.register().getOrNull() ?: return@run Result.failure(Exception("Not authorized"))
        repository.loginByMtsCode(code)
            .onSuccess {
                authenticationSynchronousHooks.onUserChanged(oldUser, it, "loginByMts")
                authChangedEvents.emit(Unit)
            }
    }

    override suspend fun registerByCodeFromChild(code: String): Result<User> = scopeLauncher.run(ExecutionMode.SCHEDULE) {
        val oldUser = repository.getUser()
        val res = repository.registerByCodeFromChild(code)
        res.onSuccess {
            authenticationSynchronousHooks.onUserChanged(oldUser, it, "registerByCodeFromChild")
            authChangedEvents.emit(Unit)
        }
    }

    /**
     * The old user may be null here, and the hooks receive it as stored.
     */
    override suspend fun loginByEmailAndCode(email: String, code: String): Result<User> = scopeLauncher.run(ExecutionMode.SCHEDULE) {
        val oldUser = repository.getUser()
        val res = repository.loginByEmailAndCode(email, code)
        res.onSuccess {
            authenticationSynchronousHooks.onUserChanged(oldUser, it, "loginByEmailAndCode")
            authChangedEvents.emit(Unit)
        }
    }

    /**
     * As in register, an existing user wins and adId is ignored.
     */
    override suspend fun restoreAccountByAdId(adId: String): Result<User> = scopeLauncher.run {
        repository.getUser()?.let {
            return@run Result.success(it)
        }
        val res = repository.restoreAccountByAdId(adId)
        res.onSuccess {
            authenticationSynchronousHooks.onUserChanged(null, it, "restoreByAdId")
            authChangedEvents.emit(Unit)
        }
    }

    /**
     * Unlike setSetting, this needs no stored user and bypasses the launcher.
     */
    override suspend fun saveSetting(key: String, value: String) {
        repository.saveSetting(key, value)
    }

    /**
     * Fails with "No user" when nothing is stored. The user inside the result is only a carrier,
     * and the trailing map turns it into Result<Unit>.
     */
    override suspend fun setSetting(key: String, value: String): Result<Unit> = scopeLauncher.run(ExecutionMode.SCHEDULE) {
        val user = repository.getUser() ?: return@run Result.failure(Exception("No user"))
        repository.sendSetting(key, value).map { user }
    }.map {}

    override suspend fun loginByWebAuthCode(code: String): Result<User> = scopeLauncher.run(ExecutionMode.SCHEDULE) {
        // With a stored user, the code is ignored and no hooks run.
        repository.getUser()?.let { return@run Result.success(it) }
        val result = repository.loginByWebAuthCode(code)
        result.onSuccess {  user ->
            authenticationSynchronousHooks.onUserChanged(null, user, "loginByWebAuthCode")
            authChangedEvents.emit(Unit)
        }
    }

    override suspend fun setStandardSettingsPack() {
        // The Result of run is discarded, so a missing user produces no error and no session
        // refresh.
        scopeLauncher.run(ExecutionMode.SCHEDULE) {
            val user = repository.getUser() ?: return@run Result.failure(Exception("No user"))
            repository.refreshSession()
            Result.success(user)
        }
    }
}
