package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for notification channels and builders, one of the modules App starts. Their holders join here as they come
 * into the build: notifications/parent/di/NotificationBeans.kt.
 */
object NotificationsModule {
    fun createModule(): Module = module {
        single { NotificationSoundProvider(androidContext()) }
    }
}
