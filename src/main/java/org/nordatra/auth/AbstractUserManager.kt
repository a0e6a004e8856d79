package org.nordatra.auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.db.ISerializer
import org.nordatra.db.Serializer
import timber.log.Timber

/**
 * Keeps the device's user in the "users" preferences, under the subclass's modeType: a subclass
 * says how a user is rebuilt from them (create) and written to them (serialize). The user is read
 * once, then held; every change is stored and posted to the observers.
 */
abstract class AbstractUserManager : UserManager, KoinComponent {

    private val context: Context by inject()

    private val storage: Serializer by lazy {
        Serializer(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE), modeType)
    }

    private val userData = MutableLiveData<User?>()

    private var user: User? = null
    private var loaded = false

    /** The name the user is stored under. */
    abstract val modeType: String

    /** The stored user, or null when the preferences hold none. */
    protected abstract fun create(prefs: ISerializer): User?

    protected abstract fun serialize(user: User, prefs: Serializer)

    @Synchronized
    override fun getUser(): User? {
        if (!loaded) {
            user = create(storage)
            loaded = true
        }
        return user
    }

    override fun isRegistered(): Boolean = getUser() != null

    override fun getUserObserver(): LiveData<User?> = userData

    override fun updateUserData(user: User?, reason: String) {
        synchronized(this) {
            Timber.tag(TAG).i("update user (%s): %s", reason, user?.getId())
            storage.clear()
            if (user != null) {
                serialize(user, storage)
            }
            this.user = user
            loaded = true
        }
        userData.postValue(user)
    }

    override fun reloadUserDataInBackground(reason: String) {
        Thread { reloadUserData(reason) }.start()
    }

    override fun updateUserTokenIfNeeded(token: String, origin: String) {
        if (token != getUser()?.getToken()) {
            reloadUserByToken(token, origin)
        }
    }

    companion object {
        private const val TAG = "user_manager"
        const val PREFERENCES_NAME = "users"
    }
}
