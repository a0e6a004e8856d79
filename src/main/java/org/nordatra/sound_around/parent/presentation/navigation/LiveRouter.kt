/*
 * Runs the parent's live-sound navigation. startFunction launches SoundActivity, then opens either
 * the onboarding or the root screen with its first-visit popups, and finally prepares the minutes
 * buyer. The other methods turn UI events and LiveError values into screens and dialogs through
 * the base navigator's showScreen and showDialog. Work that needs a FragmentActivity is passed to
 * runWhenReady. UsageChecker flags decide which one-time popups appear. The last
 * SoundConnectionContext is kept so that a retry from the error screen reopens the same
 * connection.
 */
package org.nordatra.sound_around.parent.presentation.navigation

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.sound_around.parent.api.AppRater
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.api.SharerForMinutesGift
import org.nordatra.sound_around.parent.domain.StopSoundAroundByChildDeterminer
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.presentation.common.navigation.BaseNavigator
import org.nordatra.sound_around.parent.presentation.popups.agreement.AgreementFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed.ConnectFailedFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.micBusy.MicBusyFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.noInternet.NoInternetFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission.NoMicPermissionFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild.StoppedByChildFragment
import org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift.InitialGiftFragment
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate.MinutesGiftForRateFragment
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling.RecordDisabledFragment
import org.nordatra.sound_around.parent.presentation.popups.successRateDialog.SuccessRateDialog
import org.nordatra.sound_around.parent.presentation.root.RootFragment
import org.nordatra.sound_around.parent.presentation.welcome.WelcomePopupFragment
import org.nordatra.soundaround.parent.presentation.onboarding.SoundOnboardingContainerFragment
import org.nordatra.soundaround.parent.presentation.soundconnection.SoundConnectionFragment
import org.nordatra.soundaround.parent.presentation.soundconnectionerror.SoundConnectionErrorFragment
import unnamed.MinutesUnlimitedExperiment
import unnamed.ReferrerParcel
import unnamed.SoundAroundOnboarding
import unnamed.SoundConnectionContext

class LiveRouter(
    private val minutesBuyer: MinutesBuyer,
    private val liveInteractor: LiveInteractor,
    private val usageChecker: UsageChecker,
    private val appRater: AppRater,
    private val sharer: SharerForMinutesGift,
    private val stopSoundAroundByChildDeterminer: StopSoundAroundByChildDeterminer,
    private val soundAroundOnboarding: SoundAroundOnboarding,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment
) : BaseNavigator(), LiveStarter {

    /** What the last sound connection was for, for a retry from its error screen. */
    private var soundConnectionContext: SoundConnectionContext? = null

    override fun startFunction(activity: Context, referer: String?) {
        stopSoundAroundByChildDeterminer.determine()
        liveInteractor.invalidateLiveSeconds()
        SoundActivity.start(activity, referer)
        // Root is requested only after SoundActivity.start, so the screen and its popups follow
        // the activity launch. In the onboarding experiment, a parent who has not seen the
        // onboarding gets it first; it leads through the sound connection to the root.
        if (soundAroundOnboarding.isSoundAroundAvailable() && !soundAroundOnboarding.wasOnBoardingShown) {
            showScreen(SoundOnboardingContainerFragment.create(ReferrerParcel(referer, null)))
        } else {
            showRoot()
            // Only the non-onboarding branch asks for the gift, and showInitialGift checks
            // availability of the onboarding experiment again. So if the experiment is available
            // and its onboarding was already shown, this branch runs but no gift appears.
            showInitialGift()
        }
        // Runs on every start, whichever branch was taken. goBuyMinutes later calls buyOnPrepared
        // on this same buyer.
        minutesBuyer.prepare()
    }

    fun showRateForMinutes() {
        runWhenReady { _, fragmentActivity ->
            appRater.rateForMinutes(fragmentActivity)
        }
    }

    fun showAgreement() {
        // The flag is read before it is written with apply(), which updates memory at once, so the
        // value passed here tells whether the agreement was shown before.
        val wasAgreementShown = usageChecker.isAgreementShown
        usageChecker.showAgreement()
        showDialog(AgreementFragment.newInstance(wasAgreementShown))
    }

    /**
     * The flag is passed on to the buyer and also picks the statistics label. For example, true
     * gives "no_minutes" and false gives "add_minutes"; the referrer is always "live".
     */
    fun goBuyMinutes(areMinutesEnded: Boolean) {
        runWhenReady { _, fragmentActivity ->
            val from: String = if (areMinutesEnded)
                FROM_NO_MINUTES
            else
                FROM_ADD_MINUTES
            minutesBuyer.buyOnPrepared(fragmentActivity, areMinutesEnded, REFERRER, from)
        }
    }

    fun showLiveError(error: LiveError) {
        when (error) {
            LiveError.NoSeconds -> goBuyMinutes(true)
            LiveError.IoError -> showDialog(ConnectFailedFragment.newInstance())
            LiveError.MicBusy -> showDialog(MicBusyFragment.createInstance())
            LiveError.NoInternet -> showDialog(NoInternetFragment.newInstance())
            LiveError.NoMicPermission -> showDialog(NoMicPermissionFragment.newInstance())
            LiveError.ForbiddenByChild -> showDialog(ForbiddenByChildFragment.newInstance())
            LiveError.StoppedByChild -> showDialog(StoppedByChildFragment.newInstance())
            else -> {}
        }
    }

    /**
     * An activity that is not a FragmentActivity is ignored, so no dialog is shown.
     */
    fun showSuccessRateDialog(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            SuccessRateDialog.showDialog(it)
        }
    }

    fun showGetMinutesForAppRate() {
        showDialog(MinutesGiftForRateFragment())
    }

    fun showGetMinutesForAppShare() {
        runWhenReady { _, fragmentActivity ->
            sharer.shareForMinutesGift(fragmentActivity)
        }
    }

    /**
     * Each call overwrites the stored context, so a retry always repeats the most recent
     * connection.
     */
    fun showSoundConnection(context: SoundConnectionContext) {
        soundConnectionContext = context
        showScreen(SoundConnectionFragment.newInstance(context))
    }

    fun showSoundConnectionError() {
        showScreen(SoundConnectionErrorFragment.newInstance())
    }

    /** Connects again for what the last connection was for. */
    fun retrySoundConnection() {
        // Does nothing if no connection has been shown yet. Otherwise it stores the same context
        // again and opens a new connection screen.
        soundConnectionContext?.let(::showSoundConnection)
    }

    /**
     * The root screen comes first, then the record-disabled dialog, then the welcome dialog, so on
     * a first visit both dialogs can stack over the root. The greetings flag is set before its
     * dialog, so the welcome shows only once. The record-disabled dialog is not marked here, so it
     * returns on every showRoot until setRecordDisabledPopupShown runs.
     */
    fun showRoot() {
        runWhenReady { _, _ ->
            showScreen(RootFragment())
            if (usageChecker.isRecordDisabledPopupNeeded) {
                showDialog(RecordDisabledFragment.newInstance())
            }
            if (!usageChecker.isGreetingsShown) {
                usageChecker.setGreetingsShown()
                showDialog(WelcomePopupFragment.newInstance())
            }
        }
    }

    /**
     * The first gift, over the root that the sound screen opens with: only for a parent who has not had it, whose
     * balance counts down, outside the onboarding experiment. While the unlimited-minutes experiment is active it is
     * not marked shown, so it can be offered again.
     */
    private fun showInitialGift() {
        runWhenReady { _, _ ->
            if (!usageChecker.isInitialMinutesGiftShown && !liveInteractor.isPaused() &&
                !soundAroundOnboarding.isSoundAroundAvailable()
            ) {
                if (!minutesUnlimitedExperiment.isActive) usageChecker.setInitialMinutesGiftShown()
                showDialog(InitialGiftFragment())
            }
        }
    }

    private companion object {
        @Deprecated("not true anymore. but keep values for statistics")
        private const val REFERRER = "live"
        @Deprecated("not true anymore. but keep values for statistics")
        private const val FROM_NO_MINUTES = "no_minutes"
        @Deprecated("not true anymore. but keep values for statistics")
        private const val FROM_ADD_MINUTES = "add_minutes"
    }
}
