package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.settings.SettingsScreensModule
import org.nordatra.app.newarch.screen.settings.account.delete.DeleteAccountFragment
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyArgument
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyFragment
import org.nordatra.app.newarch.screen.settings.root.presentation.SettingsFragment
import org.nordatra.base.navigation.Screen

/**
 * Definitions for the settings screen, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/screen/settings/SettingsParentModuleConfig.kt.
 */
object SettingsScreenModule {
    fun createModule(): Module = module {
        // The notification management and theme mode screens that settings opens.
        includes(SettingsScreensModule.create())
        // The account screen: the menu opens it by number in its own host (SettingsActivity).
        single(named("screen:18")) { Screen(18) { SettingsFragment.create() } }
        // The survey asked before the account is removed.
        single(named("dialog:3")) { Screen(3, isDialog = true) { SurveyFragment.newInstance((it as SurveyArgument).type) } }
        // The removal confirmation the survey opens once answered.
        single(named("dialog:4")) { Screen(4, isDialog = true) { DeleteAccountFragment.newInstance() } }
    }
}
