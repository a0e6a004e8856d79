package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.settings.SettingsScreensModule
import org.nordatra.app.newarch.screen.settings.account.delete.DeleteAccountFragment
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyArgument
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyFragment
import org.nordatra.app.newarch.screen.settings.root.presentation.SettingsFragment
import org.nordatra.app.newarch.screen.voicehelper.data.VoiceRemoteGateway
import org.nordatra.app.newarch.screen.voicehelper.data.VoiceRestGateway
import org.nordatra.app.newarch.screen.voicehelper.data.api.VoiceApi
import org.nordatra.app.newarch.screen.voicehelper.domain.VoiceInteractor
import org.nordatra.app.newarch.screen.voicehelper.presentation.VoiceHelperFragment
import org.nordatra.app.newarch.screen.voicehelper.presentation.VoiceHelperPresenter
import org.nordatra.app.newarch.screen.voicehelper.presentation.popup.VoiceSuccessFragment
import org.nordatra.app.newarch.screen.voicehelper.presentation.popup.VoiceSuccessPresenter
import org.nordatra.base.navigation.Screen
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider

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
        // The voice assistant (screen 72) that the account screen's voice row opens, and the popup it shows
        // once the assistant is connected (dialog 10).
        single<VoiceRemoteGateway> {
            VoiceRestGateway(get<FmkApiAdapterFactory>().createAdapter(VoiceApi::class.java, { get<UrlsProvider>().getApiUrl() }))
        }
        single { VoiceInteractor(get(), get()) }
        factory { VoiceHelperPresenter(get(), get(), get(), get()) }
        factory { VoiceSuccessPresenter(get()) }
        single(named("screen:72")) { Screen(72) { VoiceHelperFragment.createFragment() } }
        single(named("dialog:10")) { Screen(10, isDialog = true) { VoiceSuccessFragment() } }
    }
}
