/*
 * Receives Firebase Cloud Messaging callbacks and hands their contents to four collaborators that
 * Koin resolves lazily. An incoming message's data map is either persisted through the
 * TokenDataHandler or passed to the Notifier for display. A new token is written to the
 * TokenProvider, handed to the TokenDataHandler, and followed by a registration call. startService
 * falls back to a foreground start when the plain start throws. No dependency is looked up when
 * the service is created; each one is resolved on the first callback that touches it, and the same
 * instance is reused afterwards.
 */
package org.nordatra.pushes.google

import android.content.ComponentName
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import unnamed.CrashReporter
import unnamed.Logger
import unnamed.Notifier
import unnamed.Registrar
import unnamed.TokenDataHandler
import unnamed.TokenProvider

/**
 * Обрабатывает сообщения от сервиса доставки FCM.
 */
@OptIn(KoinInternalApi::class)
class FcmListenerService : FirebaseMessagingService(), KoinComponent {

    override fun onCreate() {
        Logger.tag("FcmListenerService").log("onCreate")
        super.onCreate()
    }

    /**
     * Сообщение пришло в данный момент.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.tag("FcmListenerService").log("onMessageReceived data: ${remoteMessage.data}, notification: ${remoteMessage.notification}")
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // When the data is accepted by tryRestore, it is only persisted and no notification is
        // dispatched. Otherwise it goes to the notifier with the message id, priority and the
        // notification payload's click action.
        if (pushDispatcher.tryRestore(data)) {
            pushDispatcher.persist(data)
        } else {
            notificationShower.dispatch(
                mId = remoteMessage.messageId,
                data = data,
                priority = remoteMessage.priority,
                clickAction = remoteMessage.notification?.clickAction
            )
        }
    }

    override fun onNewToken(token: String) {
        Logger.tag("FcmListenerService").log("onNewToken")
        // The provider is updated and its refresh switched off before the handler and the
        // registrar are called. Those two calls therefore run after the new value is already
        // stored.
        tokenStorage.token = token
        tokenStorage.setRefreshEnabled(false)
        pushDispatcher.storeToken(token)
        registrar.register()
    }
    /**
     * If the normal start throws any exception, such as the IllegalStateException Android raises
     * for background service starts, the failure is recorded and the same intent is retried as a
     * foreground start. An exception from that second call is not caught and reaches the caller.
     */
    override fun startService(service: Intent): ComponentName? {
        return try {
            super.startService(service)
        } catch (e: Exception) {
            CrashReporter.log("startForegroundService: FCM")
            super.startForegroundService(service)
        }
    }

    // Зависимость берётся из скоупа компонента, если он есть, иначе из корневого скоупа.
    private val notificationShower: Notifier by lazy(KoinPlatformTools.defaultLazyMode()) {
        // As declared here, the class implements KoinComponent but not KoinScopeComponent, so
        // lookups go to the root scope. A missing definition throws on first access, not when the
        // service is created.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<Notifier>(Notifier::class, null, null)
    }

    private val tokenStorage: TokenProvider by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<TokenProvider>(TokenProvider::class, null, null)
    }

    private val pushDispatcher: TokenDataHandler by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<TokenDataHandler>(TokenDataHandler::class, null, null)
    }

    private val registrar: Registrar by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<Registrar>(Registrar::class, null, null)
    }

    companion object
}
