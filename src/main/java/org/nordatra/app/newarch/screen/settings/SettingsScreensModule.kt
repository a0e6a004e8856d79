package org.nordatra.app.newarch.screen.settings

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.ThemeModeViewModel

/**
 * The settings screens that run: notification management and the theme mode.
 */
object SettingsScreensModule {

    fun create(): Module = module {
        factory { NotificationManagementPresenterDefinition.invoke(scope = this, parameters = it) }

        viewModel { ThemeModeViewModel(androidContext().getSharedPreferences("theme_mode", Context.MODE_PRIVATE)) }
    }
}
