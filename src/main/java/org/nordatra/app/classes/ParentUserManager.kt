/*
 * Handles the parent account: registering it with the server, reloading its data by the stored
 * user or by a token, and saving it to and loading it from an ISerializer. A successful register
 * or token reload stores the user through updateUserData, which also activates GeoConsumer with
 * the user's token, and then starts a purchase restore. create and serialize use the same layout:
 * id, token, price group, type and a "settings" list of name/value entries.
 */
package org.nordatra.app.classes

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.api.user.GetParentUserData
import org.nordatra.app.api.user.RegisterParentByNothing
import org.nordatra.app.utils.ExperimentUtils
import org.nordatra.auth.AbstractUserManager
import org.nordatra.auth.ParentUser
import org.nordatra.auth.SetUserDevice
import org.nordatra.auth.User
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.db.ISerializer
import org.nordatra.db.Serializer
import org.nordatra.experiments.Experiments
import org.nordatra.geo.consumer.api.GeoConsumer
import org.nordatra.pushes.PushTokenProvider
import org.koin.core.component.inject

import timber.log.Timber

///Menedger
class ParentUserManager : AbstractUserManager() {

    /**
     * Key for priceGroup; create and serialize both use it, so renaming it orphans already saved
     * values.
     */
    private val SERIALIZING_PRICE_GROUP_NAME = "PRICE_GROUP_NAME"

    private val storeInteractor: StoreInteractor by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val pushTokenProvider: PushTokenProvider by inject()
    private val experiments: Experiments by inject()

    override val modeType: String
        get() =
            "lastParent"

    /**
     * Returns null when there is no stored user or the server answers code 0 with Boolean false. A
     * User result replaces the cached one; any other answer returns the cached user unchanged.
     */
    override fun reloadUserData(reason: String): User? {
        var user = getUser()
        if (user == null) {
            return null
        }
        val result = GetParentUserData(user, reason).execute()
        val reloadedUser = result.result
        // Example: code 0 with false gives null. A nonzero code with a non-User result falls
        // through and returns the old user.
        if (result.code == 0 && reloadedUser is Boolean && !(reloadedUser as Boolean)) {
            return null
        }
        if (result.result is User) {
            user = result.result as User
            updateUserData(user!!, reason)

            SetUserDevice.sendUserDeviceIfNeed(user!!.getId())
        }
        return user
    }

    /**
     * Accepts only code 0 with a ParentUser. The request always carries the reason "token
     * updated", while the caller's reason goes to updateUserData.
     */
    override fun reloadUserByToken(token: String, reason: String): User? {
        val result = GetParentUserData(token, "token updated").execute()
        val user1 = result.result
        if (result.code == 0 && user1 is ParentUser) {
            val user = user1 as ParentUser
            this.updateUserData(user, reason)
            // Passes true here, unlike the call in reloadUserData.
            SetUserDevice.sendUserDeviceIfNeed(user.getId(), true)
            UserSettingsSetter.setUserSettingsAsync(user)

            restorePurchasesAfterRegistration()

            Timber.tag(TAG).e("user1 = $user1")
            return user
        }
        return null
    }

    /**
     * Concurrent callers are serialized on this manager, so once one succeeds the others see
     * isRegistered and return the stored user instead of registering again.
     */
    @Synchronized
    override fun register(): User? {
        if (isRegistered()) {
            return getUser()
        }

        // The token may be null; the sent flag is set only when a non-blank token went with the
        // request.
        val token = pushTokenProvider.getToken(false)
        val uid = App.getUid()
        val result = RegisterParentByNothing(token, uid).execute()
        if (result.code == 0 && result.result != null) {
            if (token != null && !token.isBlank()) pushTokenProvider.setTokenSent(true)
            experiments.onTriggerSync()

            val id = (result.result as User).getId()
            val event = AnalyticsEvent.String("register_user", id, true, false)
            analyticsTracker.track(event)
            ExperimentUtils.initForNewUsers()
            val user = result.result as User
            // The user is stored before settings are applied and purchases restored, so those
            // later steps can use the registered user.
            updateUserData(user, "register")
            UserSettingsSetter.setUserSettings(user)
            restorePurchasesAfterRegistration()
            return user
        }

        return null
    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither the result nor an error reaches the
     * caller.
     */
    private fun restorePurchasesAfterRegistration() {
        storeInteractor.restoreAll().subscribe({}, {})
    }

    /**
     * Locks on the User class, not on this instance, so it does not wait on register's lock.
     * Returns null unless both id and token are saved; a missing price group or type reads as "".
     */
    override fun create(prefs: ISerializer): User? {
        synchronized(User::class.java) {
            val id = prefs.getString("id", null)
            val token = prefs.getString("token", null)

            if (id == null || token == null) {
                return null
            }
            val user = ParentUser()
            user.id = id
            user.token = token

            var tempGroup = prefs.getString(SERIALIZING_PRICE_GROUP_NAME, "")
            user.priceGroup = tempGroup

            tempGroup = prefs.getString("type", "")
            user.setType(tempGroup)

            // Each child entry of the "settings" list gives one name/value pair. Missing fields
            // become "".
            val settings = Serializer(prefs, "settings")
            for (serializer in settings) {
                val settKey = serializer.getString("name", "")
                val settValue = serializer.getString("value", "")
                user.setSetting(settKey, settValue)
            }
            return user
        }
    }

    override fun serialize(user: User, prefs: Serializer) {
        // Only ParentUser can be saved; other users cause an IllegalStateException before anything
        // is written.
        if (user !is ParentUser) {
            throw IllegalStateException("")
        }

        prefs.put("id", user.getId())
        prefs.put("token", user.getToken())
        prefs.put(SERIALIZING_PRICE_GROUP_NAME, user.priceGroup)
        prefs.put("type", user.getType())

        val settings = Serializer(prefs, "settings")
        // Clears the old list first, so settings removed from the user do not survive in storage.
        settings.clear()

        val creator = settings.listCreator()
        val sets = user.immutableSetting
        for (key in sets.keys) {
            val settSerializer = creator.next()
            settSerializer.put("name", key)
            settSerializer.put("value", sets.get(key))
        }
    }

    /**
     * Runs for every non-null update, including register and both reloads, so GeoConsumer is
     * reactivated each time.
     */
    override fun updateUserData(user: User?, reason: String) {
        super.updateUserData(user, reason)
        if (user != null) {
            GeoConsumer.activate("123", user.getToken())
        }
    }

    companion object {
        private const val TAG = "parent_user_manager"
    }
}
