package unnamed

import org.nordatra.strings.R.string
import org.nordatra.support.onboarding.common.R.raw

/**
 * Every page below is built once, when this class is constructed. Sound availability and the
 * marketing-watch flag are read at that moment, so later changes to them do not alter these pages.
 */
internal class OnboardingSteps(
    private val requester: OnboardingRequester,
    soundAvailabilityInteractor: SoundAvailabilityInteractor,
    marketingWatchTracker: MarketingWatchTracker,
) {

    private val startStep: OnboardingPage = OnboardingPage(
        animation = raw.onboarding_page_1,
        buttonText = string.btn_start_pingo_onboarding_3,
        buttonAnalytics = "onboarding_start_screen_clicked_next",
        pageAnalytics = "onboarding_start_screen",
        soundPath = "onboarding_sound_1.mp3",
        popups = listOf(
            PopUp.FmkPopup(string.pingo_onboarding_fmk_popup_enter_in_school)
        )
    )

    private val childLeftHomeStep: OnboardingPage = OnboardingPage(
        animation = null,
        buttonText = string.pingo_onbording_text_button_continue,
        buttonAnalytics = "onboarding_child_left_home_clicked_next",
        pageAnalytics = null,
        soundPath = null,
        popups = listOf(
            PopUp.ChildLeftHome
        )
    )

    private val childInPhoneStep: OnboardingPage = OnboardingPage(
        animation = null,
        buttonText = null,
        buttonAnalytics = "onboarding_start_screen_clicked_next",
        pageAnalytics = null,
        popups = listOf(
            PopUp.PingoPopup(string.pingo_onboarding_pingo_popup_child_in_phone)
        ),
        onlyPingoWatch = marketingWatchTracker.isMarketingWatch()
    )

    private val arrivedAtSchoolStep = OnboardingPage(
        animation = null,
        buttonText = string.pingo_onboarding_button_title_view,
        buttonAnalytics = "onboarding_child_arrived_to_school_see_appstats_clicked",
        pageAnalytics = "onboarding_child_arrived_to_school_watched",
        popups = listOf(
            PopUp.ChildArrivedToSchool
        ),
        onlyPingoWatch = marketingWatchTracker.isMarketingWatch()
    )

    private val appStatsStep = OnboardingPage(
        animation = raw.onboarding_page_3,
        buttonText = string.pingo_onbording_text_button_continue,
        buttonAnalytics = "onboarding_appstats_clicked_next",
        pageAnalytics = "onboarding_appstats_watched",
        popups = listOf(
            PopUp.FmkPopup(
                titleId = string.pingo_onboarding_fmk_popup_left_school,
            )
        )
    )

    private val loudSignalStep: OnboardingPage = OnboardingPage(
        animation = null,
        buttonText = null,
        buttonAnalytics = "onboarding_appstats_clicked_next",
        pageAnalytics = null,
        popups = when {
            // Sound available on a marketing watch gives no popup. Sound available otherwise gives
            // the loud-signal popup. No sound gives the not-picking-phone popup.
            soundAvailabilityInteractor.isSoundAvailable() &&
                    marketingWatchTracker.isMarketingWatch() -> emptyList()
            else -> listOf(
                when {
                    soundAvailabilityInteractor.isSoundAvailable() -> {
                        PopUp.PingoPopup(
                            titleId = string.pingo_onboarding_pingo_popup_loud_signal,
                        )
                    }

                    else -> {
                        PopUp.PingoPopup(
                            titleId = string.pingo_onboarding_pingo_popup_not_picking_phone,
                        )
                    }
                }
            )
        }
    )

    private val listenSoundStep: OnboardingPage = OnboardingPage(
        animation = raw.onboarding_page_4,
        buttonText = string.pingo_onbording_text_button_listen_sound_arround,
        buttonAnalytics = "onboarding_child_left_school_listen_clicked",
        pageAnalytics = "onboarding_child_left_school_watched",
        soundPath = "onboarding_sound_4.mp3",
        popups = when {
            // The loud-signal popup appears only when this is not a marketing watch.
            // Pingo-watch-only depends on sound availability instead.
            !marketingWatchTracker.isMarketingWatch() -> {
                listOf(
                    PopUp.PingoPopup(
                        titleId = string.pingo_onboarding_pingo_popup_loud_signal,
                    )
                )
            }

            else -> emptyList()
        },
        onlyPingoWatch = soundAvailabilityInteractor.isSoundAvailable()
    )

    private val stayCalmStep: OnboardingPage = OnboardingPage(
        animation = raw.onboarding_page_5,
        buttonText = when {
            // A marketing watch gets no button here, and the page is marked watch-only.
            !marketingWatchTracker.isMarketingWatch() -> {
                string.pingo_onbording_text_button_send_lound_signal
            }

            else -> null
        },
        buttonAnalytics = "onboarding_noise_send_signal_clicked",
        pageAnalytics = "onboarding_noise_watched",
        soundPath = "onboarding_sound_5.mp3",
        popups = listOf(
            PopUp.PingoPopup(
                titleId = string.pingo_onboarding_pingo_popup_stay_calm,
            )
        ),
        watchOnly = marketingWatchTracker.isMarketingWatch()
    )

    private val connectChildStep: OnboardingPage = OnboardingPage(
        animation = null,
        buttonText = string.pingo_onboarding_button_title_connect_child,
        buttonAnalytics = "onboarding_child_arrived_home_clicked_next",
        pageAnalytics = "onboarding_child_arrived_home_watched",
        popups = emptyList(),
    )

    /**
     * The page order is fixed. Only the child-left-home page is optional, so the list holds 8 or 9
     * pages. The requester is asked again on each call.
     */
    fun buildSteps(): List<OnboardingPage> {
        return buildList {
            add(startStep)
            if (requester.hasChildLeftHomeStep()) {
                add(childLeftHomeStep)
            }
            add(childInPhoneStep)
            add(arrivedAtSchoolStep)
            add(appStatsStep)
            add(loudSignalStep)
            add(listenSoundStep)
            add(stayCalmStep)
            add(connectChildStep)
        }
    }

    companion object
}
