package org.nordatra.soundaround.parent.presentation.onboarding

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import unnamed.BaseViewModel
import unnamed.ReferrerParcel
import unnamed.SoundAroundOnboarding
import unnamed.SoundConnectionContext

/**
 * The sound onboarding's pager: its slides, and where a slide leads. Continuing from a slide turns to
 * the next one; from the last, the onboarding counts as seen and the sound connection screen opens for
 * where the parent came from. Back turns to the slide before.
 */
class SoundOnboardingContainerViewModel(
    private val referrer: ReferrerParcel,
    slidesProvider: SoundOnboardingSlidesProvider,
    private val router: LiveRouter,
    private val onboardingState: SoundAroundOnboarding,
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(SoundOnboardingViewState(slidesProvider.buildSlides()))
    val state: StateFlow<SoundOnboardingViewState> = mutableState

    private val mutableEvents = MutableSharedFlow<OnboardingEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<OnboardingEvent> = mutableEvents

    private var currentSlide = 0

    fun onEvent(event: SlideEvent) {
        when (event) {
            // The pager shows another slide (a swipe, or a turn asked for here).
            is SlideEvent.PageChanged -> currentSlide = event.currentPageIndex
            // Continue on the slide shown.
            is SlideEvent.PageSelected -> if (event.pageIndex < mutableState.value.slides.lastIndex) {
                mutableEvents.tryEmit(OnboardingEvent.SlideIndexChanged(event.pageIndex + 1))
            } else {
                onboardingState.wasOnBoardingShown = true
                router.showSoundConnection(SoundConnectionContext(referrer))
            }
            SlideEvent.BackPressed -> if (currentSlide > 0) {
                mutableEvents.tryEmit(OnboardingEvent.SlideIndexChanged(currentSlide - 1))
            }
        }
    }
}
