package org.nordatra.app.newarch.screen.settings

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.ThemeModeViewModel

/**
 * The theme mode screen's view model (the other settings screens' presenters are in
 * SettingsParentModuleConfig).
 */
object SettingsScreensModule {

    fun create(): Module = module {
        viewModel { ThemeModeViewModel(androidContext().getSharedPreferences("theme_mode", Context.MODE_PRIVATE)) }
    }
}
