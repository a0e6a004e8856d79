/*
 * Logs the current user into Intercom, adds standard device attributes and pushes attribute
 * updates, while subclasses set up and open the chat. Each Intercom call that reports through a
 * status callback is wrapped in suspendCoroutine. ContinuationStatusCallback then resumes it
 * normally or with a mapped exception, so login and applyAttributes behave as plain suspend calls.
 * Two SharedPreferences-backed values record the last identified user id and whether an
 * unidentified login happened. These let login skip repeated registrations across restarts.
 * Uncaught coroutine failures are reported to analytics through IntercomExceptionHandler.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * Base for Intercom integrations: user login, standard attributes and push handling.
 */
abstract class IntercomStarter(
    protected val analyticsTracker: AnalyticsTracker,
    private val userProvider: UserProvider,
    private val context: Context,
    private val uidProvider: UidProvider,
    private val buildConfigProvider: BuildConfigProvider,
    sharedPreferences: SharedPreferences,
) {

    /**
     * Resolved through Intercom.client() on first access rather than at construction.
     */
    protected val client: Intercom by lazy(ClientProvider)
    /**
     * Work launched in this scope runs on the main thread.
     */
    protected val scope = CoroutineScope(Dispatchers.Main)
    protected val exceptionHandler: CoroutineExceptionHandler = IntercomExceptionHandler()

    abstract fun init(appKey: String, appId: String)

    abstract fun openIntercomChat(
        attrs: Map<String, Any?> = emptyMap(),
        screen: String,
        events: Array<String> = emptyArray(),
        onLoaded: (Boolean) -> Unit = EmptyOpenChatCallback,
    )

    fun handlePush() { Intercom.client().handlePushMessage() }

    /**
     * A blank value means no identified login is recorded; otherwise it holds the id last logged
     * in successfully by login.
     */
    private var lastRegisteredUserId by sharedPreferences.stringPreference(
        key = "intercom_last_registered_user_id",
        default = "",
    )

    private var isLoggedInUnidentified by sharedPreferences.booleanPreference(
        key = "intercom_is_logged_in_unidentified",
        default = false,
    )

    /**
     * Wraps this continuation in a status callback; only loginIdentified passes
     * shouldHandleExtraError as true.
     */
    private fun Continuation<Unit>.intercomStatusCallback(
        shouldHandleExtraError: Boolean = false,
        onLoaded: (Boolean) -> Unit = NoOpBooleanCallback,
    ) = ContinuationStatusCallback(
        continuation = this,
        onLoaded = onLoaded,
        shouldHandleExtraError = shouldHandleExtraError
    )

    private fun isLoggedInAsCurrentUser(userId: String) = lastRegisteredUserId == userId

    private fun isLoggedInIdentified() = lastRegisteredUserId.isNotBlank()

    private suspend fun loginIdentified(userId: String) = suspendCoroutine<Unit> { continuation ->
        val registration = Registration.create().withUserId(userId)
        // Suspends until Intercom invokes the callback, which either resumes or makes this call
        // throw.
        client.loginIdentifiedUser(registration, continuation.intercomStatusCallback(true))
    }

    private suspend fun loginUnidentified() = suspendCoroutine<Unit> { continuation ->
        client.loginUnidentifiedUser(continuation.intercomStatusCallback())
    }

    /**
     * Returns early when the stored state already matches: the same user id, or an unidentified
     * login when there is no user. Example: with stored id "a" and user "b", it logs out, logs in
     * as "b", then stores "b" and clears the unidentified flag. The preferences are written only
     * after the login call returns, so a thrown failure leaves them unchanged.
     */
    protected suspend fun login() {
        val user = userProvider.get()
        if (user != null) {
            if (isLoggedInAsCurrentUser(user.id)) return
            if (isLoggedInIdentified()) client.logout()
            loginIdentified(user.id)
            lastRegisteredUserId = user.id
            isLoggedInUnidentified = false
        } else {
            if (isLoggedInUnidentified) return
            loginUnidentified()
            lastRegisteredUserId = ""
            isLoggedInUnidentified = true
        }
    }

    /**
     * Adds screen, store, OS level (for example "Android 34" at SDK 34), device build fields,
     * package name and device uid. It sets the language override from the default locale's
     * language code and returns the builder for further chaining.
     */
    protected fun UserAttributes.Builder.addStandardAttributes(screen: String) =
        withCustomAttribute("screen_name", screen)
            .withCustomAttribute("store", buildConfigProvider.getStore())
            .withCustomAttribute("os", "Android ${Build.VERSION.SDK_INT}")
            .withCustomAttribute("manufacturer", Build.MANUFACTURER)
            .withCustomAttribute("model", Build.MODEL)
            .withCustomAttribute("product", Build.PRODUCT)
            .withCustomAttribute("brand", Build.BRAND)
            .withCustomAttribute("device", Build.DEVICE)
            .withCustomAttribute("packagename", context.packageName)
            .withCustomAttribute("device_uid", uidProvider.uid)
            .withLanguageOverride(Locale.getDefault().language)

    /**
     * Suspends until updateUser reports; onLoaded receives true or false, and on failure this call
     * also throws the mapped exception.
     */
    protected suspend fun applyAttributes(
        attributes: UserAttributes,
        onLoaded: (Boolean) -> Unit,
    ) = suspendCoroutine<Unit> { continuation ->
        client.updateUser(attributes, continuation.intercomStatusCallback(onLoaded = onLoaded))
    }

    protected inner class IntercomExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Uses the exception message, falling back to the simple class name and then to a fixed
         * text.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            analyticsTracker.trackString(
                "fail_to_open_intercom_chat",
                exception.message ?: exception::class.simpleName ?: "Unknown reason",
            )
        }
    }

    /**
     * A continuation can be resumed only once, so each instance must serve a single Intercom
     * request.
     */
    private class ContinuationStatusCallback(
        private val continuation: Continuation<Unit>,
        private val onLoaded: (Boolean) -> Unit,
        private val shouldHandleExtraError: Boolean,
    ) : IntercomStatusCallback {

        override fun onSuccess() {
            continuation.resume(Unit)
            onLoaded(true)
        }

        override fun onFailure(intercomError: IntercomError) {
            if (shouldHandleExtraError && intercomError.errorCode == 3002) {
                // error code 3002 counts as success when the caller asked for it
                continuation.resume(Unit)
            } else {
                continuation.resumeWithException(IntercomErrorMapper.toException(intercomError))
            }
            // Reports false even when the error was accepted as success above.
            onLoaded(false)
        }
    }

    private object EmptyOpenChatCallback : (Boolean) -> Unit {
        override fun invoke(loaded: Boolean) {}
    }

    private object NoOpBooleanCallback : (Boolean) -> Unit {
        override fun invoke(loaded: Boolean) {}
    }

    /**
     * Serves as the lazy initializer for client.
     */
    private object ClientProvider : () -> Intercom {
        override fun invoke() = Intercom.client()
    }
}
