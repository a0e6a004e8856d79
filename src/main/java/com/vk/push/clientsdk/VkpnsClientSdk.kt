/*
 * Holds the process-wide SDK instance that init creates from a VkpnsConfig and starts right away.
 * Construction records the host info provider. A coroutine on the default dispatcher then
 * dispatches the stored token and runs SdkStarter, whose callback registers lifecycle tracking and
 * starts the subscription. The auth and subscribe components are lazy and are built on first use,
 * so the subscribe component exists only once something reads it. The public companion calls
 * getToken and deleteToken return quietly before init, but resubscribe and the logger accessor
 * throw.
 */
package com.vk.push.clientsdk

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import com.vk.push.clientsdk.auth.AuthProvider
import com.vk.push.clientsdk.auth.DefaultAuthProvider
import com.vk.push.clientsdk.incoming.ClientServiceDataDispatcher
import com.vk.push.clientsdk.incoming.PushServiceConnector
import com.vk.push.clientsdk.notification.ActivityLifecycleTracker
import com.vk.push.clientsdk.push.ProjectIdHolder
import com.vk.push.clientsdk.push.ipc.IpcPushProvider
import com.vk.push.clientsdk.push.ipc.PushProvider
import com.vk.push.clientsdk.push.storage.PushTokenStorageFactory
import com.vk.push.common.Logger
import com.vk.push.common.analytics.AnalyticsCallback
import com.vk.push.core.analytics.AnalyticPushDeliveryMetrics
import com.vk.push.core.ipc.RuStore
import kotlin.UninitializedPropertyAccessException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Client SDK. Provides a set of public API.
 */
class VkpnsClientSdk private constructor(
    config: VkpnsConfig
) {

    /**
     * Built on first use, so SdkStarter and the subscribe component share one auth provider.
     */
    private val authComponent by lazy { createAuthComponent(config) }

    internal val application: Application = config.application

    internal val logger: Logger = config.logger
    internal val analyticsCallback: AnalyticsCallback = config.analyticsCallback

    private val lifecycleTracker = ActivityLifecycleTracker(analyticsCallback)

    /**
     * One dispatcher is shared by the stored-token dispatch at startup and by the subscribe
     * component.
     */
    internal val clientServiceDataDispatcher = ClientServiceDataDispatcher(
        pushServiceConnector = PushServiceConnector(application, logger),
        logger = logger
    )

    /**
     * The push provider, project id holder and token storage are created only when
     * subscribeComponent is first read, not during construction.
     */
    private val subscribeComponentLazy = lazy {
        val pushComponent = createPushComponent(config)
        val projectIdHolder = ProjectIdHolder(config.projectId)
        val pushTokenStorage = PushTokenStorageFactory.create(application)
        SubscribeComponent(
            clientServiceDataDispatcher,
            authComponent,
            pushComponent,
            projectIdHolder,
            pushTokenStorage,
            logger
        )
    }
    /**
     * Startup work runs here on the default dispatcher, off the main thread, including the nested
     * subscribe launch.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        // The holder changes only when the config supplies a provider; this runs before init calls
        // startSubscription.
        config.hostInfoProvider?.let(HostInfoProviderHolder::set)
    }

    internal val subscribeComponent: SubscribeComponent
        get() = subscribeComponentLazy.value

    private fun startSubscription() {
        val singleRunner = SdkStarter(clientServiceDataDispatcher, authComponent, logger)
        // The stored token is dispatched before SdkStarter.start runs. The start callback launches
        // subscribe as its own coroutine, so the callback does not suspend on it.
        scope.launch {
            dispatchStoredToken()
            singleRunner.start(application) {
                registerCallbacks()
                scope.launch {
                    subscribeComponent.subscribe()
                }
            }
        }
    }

    private fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
        analyticsCallback.onAnalyticsEvent(
            AnalyticPushDeliveryMetrics.CheckAppCanShowNotificationEvent.eventName,
            AnalyticPushDeliveryMetrics.CheckAppCanShowNotificationEvent.getParams(application)
        )
    }

    private suspend fun dispatchStoredToken() {
        val pushTokenStorage = PushTokenStorageFactory.create(application)
        clientServiceDataDispatcher.dispatch(pushTokenStorage)
    }

    private fun createAuthComponent(config: VkpnsConfig): AuthProvider {
        // RuStore app info always comes first, followed by the config's providers; for example,
        // two extra providers give a list of three.
        val providers = listOf(RuStore.getAppInfo()) + config.additionalAuthProviders
        return DefaultAuthProvider(
            context = application,
            providerInfoList = providers,
            logger = config.logger
        )
    }

    private fun createPushComponent(config: VkpnsConfig): PushProvider {
        // Uses the same ordering as the auth providers: RuStore first, then the config's push
        // providers.
        val providers = listOf(RuStore.getAppInfo()) + config.additionalPushProviders
        return IpcPushProvider(
            packageName = application.packageName,
            context = application,
            providerInfoList = providers,
            logger = config.logger
        )
    }

    companion object {
        /**
         * The instance keeps an Application in a static field; lint's leak warning is suppressed
         * for it.
         */
        @SuppressLint("StaticFieldLeak")
        internal lateinit var instance: VkpnsClientSdk
            /**
             * Only init assigns the instance.
             */
            private set

        internal val isInitialized: Boolean
            get() = ::instance.isInitialized

        /**
         * Reading this before init throws UninitializedPropertyAccessException, because instance
         * is lateinit.
         */
        internal val logger: Logger
            get() = instance.logger

        /**
         * Initializes client SDK with a given config.
         */
        @Synchronized
        fun init(config: VkpnsConfig) {
            // A second init throws. @Synchronized stops two concurrent calls from both passing
            // this check.
            if (::instance.isInitialized) {
                throw IllegalStateException("SDK has been already initialized")
            }
            instance = VkpnsClientSdk(config)
            instance.startSubscription()
        }

        /**
         * Resubscribes client.
         */
        @Throws(UninitializedPropertyAccessException::class)
        internal suspend fun resubscribe(): SubscribeComponent.SubscribeResult {
            // There is no initialization check here; before init, the lateinit access throws, as
            // the annotation declares.
            return instance.subscribeComponent.resubscribe()
        }

        /**
         * Deletes the current token of the SDK
         */
        suspend fun deleteToken() {
            if (!isInitialized) {
                Log.w(
                    "VkpnsClientSdk",
                    "Client SDK is not initialized, did you call init method in your Application class?"
                )
                // Before init, the method returns without throwing after logging only a warning.
                return
            }
            logger.info("Delete current push token")
            // The token is deleted by resubscribing, and the SubscribeResult is ignored.
            instance.subscribeComponent.resubscribe()
        }

        /**
         * Get the current token of the SDK
         */
        suspend fun getToken(): String? {
            if (!isInitialized) {
                Log.w(
                    "VkpnsClientSdk",
                    "Client SDK is not initialized, did you call init method in your Application class?"
                )
                // Null also comes back from fetchToken, so callers cannot tell it apart from this
                // case.
                return null
            }
            return instance.subscribeComponent.fetchToken()
        }

    }

}
