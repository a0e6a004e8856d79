/*
 * Gathers the app's Koin modules into one list, with 23 entries, from the feature providers, the
 * app and voice-helper providers and two top-level functions.
 */
package unnamed

import org.koin.core.module.Module as KoinModule

object FeatureRegistry {
    /**
     * Each call runs every factory again and builds a new list, in the order written here.
     */
    fun getModules(): List<KoinModule> = listOf(
        FirstFeatureModules.createModule(),
        SecondFeatureModules.createModule(),
        ThirdFeatureModules.createModule(),
        FourthFeatureModules.createModule(),
        FifthFeatureModules.createModule(),
        SixthFeatureModules.createModule(),
        SeventhFeatureModules.createModule(),
        EighthFeatureModules.createModule(),
        NinthFeatureModules.createModule(),
        TenthFeatureModules.createModule(),
        EleventhFeatureModules.createModule(),
        TwelfthFeatureModules.createModule(),
        ThirteenthFeatureModules.createModule(),
        FourteenthFeatureModules.createModule(),
        AppModuleProvider.createAppModule(),
        VoiceHelperModuleProvider.voiceHelperModule(),
        viewModelModule(),
        EighteenthFeatureModules.createModule(),
        NineteenthFeatureModules.createModule(),
        TwentiethFeatureModules.createModule(),
        TwentyFirstFeatureModules.createModule(),
        TwentySecondFeatureModules.createModule(),
        twentyThirdFeatureModule()
    )
}
