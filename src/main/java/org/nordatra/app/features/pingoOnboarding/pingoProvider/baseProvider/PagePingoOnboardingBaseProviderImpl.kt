package org.nordatra.app.features.pingoOnboarding.pingoProvider.baseProvider

import org.nordatra.app.features.pingoOnboarding.PagePingoOnboarding
import org.nordatra.app.features.pingoOnboarding.viewPopups.OnboardingPopUp
import org.nordatra.strings.R.string
import org.nordatra.support.onboarding.common.R.raw

/**
 * The onboarding's day of a child, as the later onboarding (unnamed/OnboardingSteps.kt) tells it with the same
 * animations, texts, sounds and events: going to school, the phone in the child's hands, the app statistics, a
 * loud signal, listening around, staying calm, then connecting the child.
 */
class PagePingoOnboardingBaseProviderImpl : PagePingoOnboardingBaseProvider {

    override val pages: List<PagePingoOnboarding> = listOf(
        PagePingoOnboarding(
            assetsPlay = raw.onboarding_page_1,
            textButton = string.btn_start_pingo_onboarding_3,
            analyticsButtonClick = "onboarding_start_screen_clicked_next",
            analyticsActionView = "onboarding_start_screen",
            soundNameAsset = "onboarding_sound_1.mp3",
            popups = listOf(OnboardingPopUp.FmkMessage(string.pingo_onboarding_fmk_popup_enter_in_school)),
        ),
        PagePingoOnboarding(
            assetsPlay = null,
            textButton = null,
            popups = listOf(OnboardingPopUp.Pingo(string.pingo_onboarding_pingo_popup_child_in_phone)),
        ),
        PagePingoOnboarding(
            assetsPlay = null,
            textButton = string.pingo_onboarding_button_title_view,
            analyticsButtonClick = "onboarding_child_arrived_to_school_see_appstats_clicked",
            analyticsActionView = "onboarding_child_arrived_to_school_watched",
            popups = listOf(OnboardingPopUp.ChildStatistics),
        ),
        PagePingoOnboarding(
            assetsPlay = raw.onboarding_page_3,
            textButton = string.pingo_onbording_text_button_continue,
            analyticsButtonClick = "onboarding_appstats_clicked_next",
            analyticsActionView = "onboarding_appstats_watched",
            popups = listOf(OnboardingPopUp.FmkMessage(string.pingo_onboarding_fmk_popup_left_school)),
        ),
        PagePingoOnboarding(
            assetsPlay = raw.onboarding_page_4,
            textButton = string.pingo_onbording_text_button_listen_sound_arround,
            analyticsButtonClick = "onboarding_child_left_school_listen_clicked",
            analyticsActionView = "onboarding_child_left_school_watched",
            soundNameAsset = "onboarding_sound_4.mp3",
            popups = listOf(OnboardingPopUp.Pingo(string.pingo_onboarding_pingo_popup_loud_signal)),
        ),
        PagePingoOnboarding(
            assetsPlay = raw.onboarding_page_5,
            textButton = string.pingo_onbording_text_button_send_lound_signal,
            analyticsButtonClick = "onboarding_noise_send_signal_clicked",
            analyticsActionView = "onboarding_noise_watched",
            soundNameAsset = "onboarding_sound_5.mp3",
            popups = listOf(
                OnboardingPopUp.Pingo(string.pingo_onboarding_pingo_popup_stay_calm),
                OnboardingPopUp.NotificationsPermission,
            ),
        ),
        PagePingoOnboarding(
            assetsPlay = null,
            textButton = string.pingo_onboarding_button_title_connect_child,
            analyticsButtonClick = "onboarding_child_arrived_home_clicked_next",
            analyticsActionView = "onboarding_child_arrived_home_watched",
            popups = emptyList(),
        ),
    )
}
