/*
 * Routes the sound-around screens. start checks for an active child, pauses the recording
 * controller, sets its private mode, refreshes billing and launches SoundActivity, then shows
 * either onboarding or the root screen with an optional initial gift popup. Error types map to
 * full-screen popup fragments, and running out of seconds leads to a minutes paywall. Most UI work
 * is deferred through runWhenReady, whose lambda gets a manager for showing fragments and an
 * activity context, while showScreen and showDialog come from ActivityFragmentHost. Onboarding
 * state, experiments and analytics decide which branch each entry point takes.
 */
package unnamed

import android.content.Context
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.presentation.SoundActivity
import org.nordatra.soundaround.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.soundaround.parent.presentation.onboarding.SoundOnboardingContainerFragment
import org.nordatra.soundaround.parent.presentation.popups.agreement.AgreementFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.connectFailed.ConnectFailedFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.micBusy.MicBusyFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.noInternet.NoInternetFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.noMicPermission.NoMicPermissionFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.stoppedByChild.StoppedByChildFragment
import org.nordatra.soundaround.parent.presentation.popups.initialMinutesGift.InitialGiftFragment
import org.nordatra.soundaround.parent.presentation.popups.minutesGiftForRate.MinutesGiftForRateFragment
import org.nordatra.soundaround.parent.presentation.root.RootFragment
import org.nordatra.soundaround.parent.presentation.soundconnection.SoundConnectionFragment
import org.nordatra.soundaround.parent.presentation.soundconnectionerror.SoundConnectionErrorFragment

class SoundAroundFlow(
  private val liveInteractor: RecordingController,
  private val usageChecker: OnboardingState,
  private val appRater: AdPresenter,
  private val stopSoundAroundByChildDeterminer: SoundAccessController,
  private val soundAroundInvolvementProvider: FeatureProvider,
  private val paywallsStarter: PaywallsStarter,
  private val webViewStarter: NavigationRouter,
  private val linkProvider: HelpLinkBuilder,
  private val childrenUtils: ChildRepository2,
  private val navigatorHolder: NavigatorHolder,
  private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
  private val billingInteractor: SubscriptionManager,
  private val liveExternalRouter: LiveExternalRouter,
  private val tracker: AnalyticsTracker2,
  private val soundAroundOnboardingExperiment: SoundAroundOnboarding,
  private val liveAnalytics: CaseAnalyticsTracker
) : ActivityFragmentHost(), LiveStarter {
  fun showFullScreenError(error: ErrorType) {
    val popupFragment: FullScreenPopupFragment = when (error) {
      ErrorType.NoInternet -> NoInternetFragment.create()
      ErrorType.StoppedByChild -> StoppedByChildFragment.create()
      ErrorType.MicBusy -> MicBusyFragment.create()
      ErrorType.NoMicPermission -> NoMicPermissionFragment.create()
      ErrorType.ForbiddenByChild -> ForbiddenByChildFragment.create()
      // IO errors and timeouts share one connect-failed popup, created here without a source.
      ErrorType.IoError, ErrorType.Timeout -> ConnectFailedFragment.create()
      ErrorType.NoSeconds -> {
        showPaywall(true, false)
        return
      }
      else -> return
    }
    showDialog(popupFragment)
  }

  fun rateApp() { runWhenReady { manager, context -> appRater.show(context) } }

  fun showRootAndGift(isMainFlow: Boolean = true, soundFrom: SoundAroundSource? = null, showWebView: Boolean = false) {
    runWhenReady { manager, context ->
      showScreen(RootFragment())

      // The gift needs all five checks to pass: onboarding not completed, main flow, recording not
      // paused, the onboarding experiment unavailable and a source given. Otherwise the
      // screen-shown event is tracked, with an empty referrer when soundFrom is null.
      if (
        !usageChecker.isCompleted()
        && isMainFlow
        && !liveInteractor.isPaused()
        && !soundAroundOnboardingExperiment.isSoundAroundAvailable()
        && soundFrom != null
      ) {
        // While the unlimited-minutes experiment is active, usageChecker is not marked, so the
        // gift state is left unchanged.
        if (!minutesUnlimitedExperiment.isActive()) {
          usageChecker.markShown()
        }
        InitialGiftFragment.create(soundFrom).show(manager, "InitialGiftFragment")
      } else {
        liveAnalytics.trackScreenShown(soundFrom?.referrer ?: "", soundFrom?.promoSource)
      }

      if (showWebView) {
        // The help page opens with an empty referrer.
        openWebView("")
      }
    }
  }

  fun showSoundConnectionError() { showScreen(SoundConnectionErrorFragment.FACTORY.create()) }

  fun showSoundConnection(context: SoundConnectionContext) { showScreen(SoundConnectionFragment.FACTORY.create(context)) }

  /**
   * isUnlim switches the title and message and adds the neutral image; in the other case run
   * returns the builder unchanged.
   */
  fun showRateThanks(isUnlim: Boolean) {
    runWhenReady { manager, context ->
      DialogBuilder(context)
        .setTitle(
          if (isUnlim) R.string.sound_around_minutes_unlimited_gift_rate_thank_title
          else org.nordatra.strings.R.string.functions_rate_app_thanks
        )
        .setMessage(
          if (isUnlim) R.string.sound_around_minutes_unlimited_gift_rate_thank_subtitle
          else org.nordatra.strings.R.string.sharing_minutes_dialog_description_success
        ).run { if (isUnlim) setImage(DialogImage.CP_NEUTRAL) else this }
        .setCancelable(true)
        .build()
        .addPositiveButton(
          org.nordatra.strings.R.string.dialog_continue,
          org.nordatra.tenetds.R.style.Widget_Tenet_Button_Mini_Primary
        ) { dialog, _ -> dialog.dismiss() }
        .show()
    }
  }

  override fun start(
    activity: Context,
    referer: String?,
    mode: PromoSource?,
    isFromReminder: Boolean,
    isFromProtectionLevel: Boolean
  ) {
    // Nothing happens, not even the reminder event, unless childrenUtils.isActive() is true.
    if (!childrenUtils.isActive()) return

    if (isFromReminder) tracker.trackEvent("free_sound_notification_clicked", withSystem = true, withReal = true)

    // These steps run before SoundActivity.start, so the activity launches with recording paused
    // and private mode set from isFromProtectionLevel.
    stopSoundAroundByChildDeterminer.subscribeIfEnabled()
    liveInteractor.pause()
    liveInteractor.setPrivate(isFromProtectionLevel)
    billingInteractor.refreshBilling()
    SoundActivity.start(activity, referer, mode, isFromReminder)

    // Coming from a reminder marks onboarding as shown, so the check below goes to the root screen
    // even when the experiment is available.
    if (isFromReminder) soundAroundOnboardingExperiment.setWasOnBoardingShown(true)
    if (soundAroundOnboardingExperiment.isSoundAroundAvailable() && !soundAroundOnboardingExperiment.getWasOnBoardingShown()) {
      showScreen(SoundOnboardingContainerFragment.create(ReferrerParcel(referer, mode)))
    } else {
      // isMainFlow is true only when the user is not involved and the experiment is unavailable;
      // for example, involved=false and available=false gives true and lets the gift check
      // proceed.
      showRootAndGift(
        isMainFlow = !(soundAroundInvolvementProvider.isInvolved() || soundAroundOnboardingExperiment.isSoundAroundAvailable()),
        soundFrom = SoundAroundSource(referer, mode),
        showWebView = false
      )
    }
  }

  override fun showError(error: ErrorType, from: String) {
    val popupFragment: FullScreenPopupFragment? = when (error) {
      ErrorType.NoInternet -> NoInternetFragment.create()
      ErrorType.StoppedByChild -> StoppedByChildFragment.create()
      ErrorType.MicBusy -> MicBusyFragment.create()
      ErrorType.NoMicPermission -> NoMicPermissionFragment.create()
      ErrorType.ForbiddenByChild -> ForbiddenByChildFragment.create()
      ErrorType.IoError, ErrorType.Timeout -> ConnectFailedFragment.create(from)
      ErrorType.NoSeconds -> null
    }
    popupFragment?.let {
      navigatorHolder.getNavigator()?.showDialog(popupFragment)
    }
  }

  fun showPaywall(areMinutesEnded: Boolean, isMinutesAboutEnd: Boolean = false) {
    runWhenReady { manager, appCompatActivity ->
      val minutesConfig = when {
        areMinutesEnded -> PaywallTrigger.MinutesFromType.NO_MINUTES
        isMinutesAboutEnd -> PaywallTrigger.MinutesFromType.ABOUT_END
        else -> PaywallTrigger.MinutesFromType.ADD_MINUTES
      }
      // The paywall always uses the "live" referrer, whichever trigger is chosen.
      paywallsStarter.start(
        trigger = PaywallTrigger.MinutesFrom(minutesConfig),
        referrerInfo = ReferrerInfo("live"),
        activity = appCompatActivity
      )
    }
  }

  fun openWebView(referrer: String) {
    // The help link is built right away, before runWhenReady defers the open.
    val helpLink = linkProvider.buildHelpLink()
    runWhenReady { _, context ->
      webViewStarter.open(
        activity = context,
        arguments = BottomSheetArguments(WebViewMode.BOTTOM_SHEET, helpLink.url, referrer)
      )
    }
  }

  fun showAgreement() {
    // The agreement is marked shown before the dialog is displayed, and the dialog receives the
    // current agreement version.
    usageChecker.markAgreementShown()
    showDialog(AgreementFragment.factory.create(usageChecker.getAgreementVersion()))
  }

  fun showMinutesGiftForRate() {
    // The popup is shown through the manager supplied when runWhenReady runs its lambda.
    runWhenReady { manager, context ->
      MinutesGiftForRateFragment().show(manager, "MinutesGiftForRateFragment")
    }
  }

  fun openLiveExternal(mobileNetworkSound: Boolean) {
    // Only mobileNetworkSound and the supplied context are forwarded to the external router.
    runWhenReady { _, context ->
      liveExternalRouter.openLive(mobileNetworkSound, context)
    }
  }

  private companion object
}
