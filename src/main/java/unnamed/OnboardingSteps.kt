/*
 * Defines the onboarding pages and returns them in a fixed order for display. Each page is built
 * once, when the class is constructed, so the sound-support and marketing-watch checks are read
 * only then and a later change is not seen until a new instance is made. Pages that should not
 * show stay in the list and carry isHidden or isLottieOnly, leaving any skipping to whoever
 * renders them. Only the child-left-home page is added or left out, and that check runs on every
 * buildSteps call.
 */
package unnamed

import org.nordatra.strings.R.string
import org.nordatra.support.onboarding.common.R.raw

class OnboardingSteps(
    private val requester: OnboardingRequester,
    soundAvailabilityInteractor: SoundAvailabilityInteractor,
    marketingWatchTracker: MarketingWatchTracker,
) {

    /**
     * One of three pages given a sound file, along with listenSoundStep and stayCalmStep; its
     * popup is a message rather than a popup.
     */
    private val startStep: OnboardingPage = OnboardingPage(
        animationAsset = raw.onboarding_page_1,
        titleRes = string.btn_start_pingo_onboarding_3,
        nextAnalyticsName = "onboarding_start_screen_clicked_next",
        analyticsName = "onboarding_start_screen",
        soundAsset = "onboarding_sound_1.mp3",
        popUps = listOf(
            PopUp.Message(string.pingo_onboarding_fmk_popup_enter_in_school)
        )
    )

    /**
     * Has no animation and a null analyticsName; its single popup is a permission request, not
     * text.
     */
    private val childLeftHomeStep: OnboardingPage = OnboardingPage(
        animationAsset = null,
        titleRes = string.pingo_onbording_text_button_continue,
        nextAnalyticsName = "onboarding_child_left_home_clicked_next",
        analyticsName = null,
        soundAsset = null,
        popUps = listOf(
            // The notification permission for ChildLeftHome is a guess.
            PopUp.Permission
        )
    )

    /**
     * Shares its nextAnalyticsName with startStep, so next clicks on both pages log under one
     * name; hidden on a marketing watch.
     */
    private val childInPhoneStep: OnboardingPage = OnboardingPage(
        animationAsset = null,
        titleRes = null,
        nextAnalyticsName = "onboarding_start_screen_clicked_next",
        analyticsName = null,
        popUps = listOf(
            PopUp.Popup(string.pingo_onboarding_pingo_popup_child_in_phone)
        ),
        isHidden = marketingWatchTracker.isMarketingWatch()
    )

    /**
     * Hidden on a marketing watch, like childInPhoneStep; its popup shows statistics rather than
     * text.
     */
    private val arrivedAtSchoolStep = OnboardingPage(
        animationAsset = null,
        titleRes = string.pingo_onboarding_button_title_view,
        nextAnalyticsName = "onboarding_child_arrived_to_school_see_appstats_clicked",
        analyticsName = "onboarding_child_arrived_to_school_watched",
        popUps = listOf(
            PopUp.Statistics
        ),
        isHidden = marketingWatchTracker.isMarketingWatch()
    )

    private val appStatsStep = OnboardingPage(
        animationAsset = raw.onboarding_page_3,
        titleRes = string.pingo_onbording_text_button_continue,
        nextAnalyticsName = "onboarding_appstats_clicked_next",
        analyticsName = "onboarding_appstats_watched",
        popUps = listOf(
            PopUp.Message(
                text = string.pingo_onboarding_fmk_popup_left_school,
            )
        )
    )

    /**
     * Popups by case: sound supported on a marketing watch gives none; sound supported otherwise
     * gives the loud-signal popup; no sound support gives the not-picking-phone popup, watch or
     * not. Its nextAnalyticsName repeats appStatsStep's.
     */
    private val loudSignalStep: OnboardingPage = OnboardingPage(
        animationAsset = null,
        titleRes = null,
        nextAnalyticsName = "onboarding_appstats_clicked_next",
        analyticsName = null,
        popUps = when {
            soundAvailabilityInteractor.isSoundSupported() &&
                    marketingWatchTracker.isMarketingWatch() -> emptyList()
            else -> listOf(
                when {
                    soundAvailabilityInteractor.isSoundSupported() -> {
                        PopUp.Popup(
                            text = string.pingo_onboarding_pingo_popup_loud_signal,
                        )
                    }

                    else -> {
                        PopUp.Popup(
                            text = string.pingo_onboarding_pingo_popup_not_picking_phone,
                        )
                    }
                }
            )
        }
    )

    /**
     * With sound supported and no marketing watch, this page holds the same loud-signal popup as
     * loudSignalStep, but in that case this page is hidden.
     */
    private val listenSoundStep: OnboardingPage = OnboardingPage(
        animationAsset = raw.onboarding_page_4,
        titleRes = string.pingo_onbording_text_button_listen_sound_arround,
        nextAnalyticsName = "onboarding_child_left_school_listen_clicked",
        analyticsName = "onboarding_child_left_school_watched",
        soundAsset = "onboarding_sound_4.mp3",
        popUps = when {
            // The loud-signal popup appears only when this is not a marketing watch.
            // Hiding the page depends on sound availability instead.
            !marketingWatchTracker.isMarketingWatch() -> {
                listOf(
                    PopUp.Popup(
                        text = string.pingo_onboarding_pingo_popup_loud_signal,
                    )
                )
            }

            else -> emptyList()
        },
        isHidden = soundAvailabilityInteractor.isSoundSupported()
    )

    private val stayCalmStep: OnboardingPage = OnboardingPage(
        animationAsset = raw.onboarding_page_5,
        titleRes = when {
            // A marketing watch gets no button here, and the page is marked Lottie-only.
            !marketingWatchTracker.isMarketingWatch() -> {
                string.pingo_onbording_text_button_send_lound_signal
            }

            else -> null
        },
        nextAnalyticsName = "onboarding_noise_send_signal_clicked",
        analyticsName = "onboarding_noise_watched",
        soundAsset = "onboarding_sound_5.mp3",
        popUps = listOf(
            PopUp.Popup(
                text = string.pingo_onboarding_pingo_popup_stay_calm,
            )
        ),
        isLottieOnly = marketingWatchTracker.isMarketingWatch()
    )

    /**
     * Closing page with no popups; it always has a button title and no conditions.
     */
    private val connectChildStep: OnboardingPage = OnboardingPage(
        animationAsset = null,
        titleRes = string.pingo_onboarding_button_title_connect_child,
        nextAnalyticsName = "onboarding_child_arrived_home_clicked_next",
        analyticsName = "onboarding_child_arrived_home_watched",
        popUps = emptyList(),
    )

    /**
     * With hasChildLeftHomeStep false the list has eight pages, with true nine, hidden pages
     * included and the child-left-home page always second.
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
