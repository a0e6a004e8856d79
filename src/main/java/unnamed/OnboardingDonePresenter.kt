/*
 * Drives the onboarding completion screens. On attach it picks a screen from the step in the
 * arguments, fills the view with toasts and dialogs, and wires each button to an analytics event
 * plus navigation or dismissal. A pending flag set by markCompletionPending is consumed on the
 * next onResume to open the member-added completion screen. The share methods only send analytics
 * events.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.sealedScreens.status.SealedStatusArguments
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.strings.R

class OnboardingDonePresenter(
    dependency: BasePresenterDependency,
    private val preferences: AppPreferences,
    private val args: ScreenArgs,
) : BasePresenter<FamilyView>(dependency) {
    /**
     * Set from outside and read on resume. It is cleared before navigating, so each mark opens the
     * completion screen once.
     */
    private var pendingCompletion = false

    override fun onResume() {
        super.onResume()
        if (pendingCompletion) {
            pendingCompletion = false
            // If navigator is null, the flag is still cleared and nothing opens.
            navigator?.showScreen(
                40,
                SealedStatusArguments(args = ScreenArgs(OnboardingStep.FAMILY_ADD_MEMBER_COMPLETE)),
            )
        }
    }

    override fun attach(view: FamilyView) {
        super.attach(view)
        // Any other screen type gets only the base attach setup, with no tracking or dialogs.
        when (args.screenType) {
            OnboardingStep.FAMILY_ADD_KID_COMPLETE -> {
                showChildDoneScreen(view)
            }
            OnboardingStep.FAMILY_ADD_MEMBER_COMPLETE -> {
                showParentDoneScreen(view)
            }
            OnboardingStep.WATCH_COMPLETE -> {
                showWatchCompleteScreen(view)
            }
            OnboardingStep.WATCH_CONNECT_INFO -> {
                showWatchConnectScreen(view)
            }
            else -> Unit
        }
    }

    /**
     * The child-done screen offers two dialogs, invite another adult or skip, plus a retry action
     * that also dismisses.
     */
    private fun showChildDoneScreen(view: FamilyView) {
        analytics.track(AnalyticsEvent.Empty("onboarding_screen_child_done_show"))
        with(view) {
            showInfoToast(R.string.addparent_12)
            showErrorToast(R.string.add_family_add_second_parent)
            showActionDialog(R.string.add_family_invite_adult) {
                analytics.track(
                    AnalyticsEvent.Map("onboarding_screen_child_done_clicked", mapOf("button" to "second"))
                )
                // The child path passes true with the stored family id; the parent screen passes
                // false.
                navigateToFamilyMember(true, preferences.getFamilyId())
            }
            showConfirmDialog(R.string.dialog_skip) {
                analytics.track(
                    AnalyticsEvent.Map("onboarding_screen_child_done_clicked", mapOf("button" to "skip"))
                )
                relaunchApplication()
            }

            // A retry action is registered only on this screen.
            setRetryAction {
                relaunchApplication()
            }
        }
    }

    /**
     * The parent-done screen shows progress instead of an info toast and offers inviting one more
     * member or skipping.
     */
    private fun showParentDoneScreen(view: FamilyView) {
        analytics.track(AnalyticsEvent.Empty("onboarding_screen_parent_done_show"))
        with(view) {
            showProgress()
            showErrorToast(R.string.add_family_invite_one_more_member)
            showActionDialog(R.string.invite_more) {
                analytics.track(
                    AnalyticsEvent.Map("onboarding_screen_parent_done_clicked", mapOf("button" to "more"))
                )
                navigateToFamilyMember(false, preferences.getFamilyId())
            }
            showConfirmDialog(R.string.dialog_skip) {
                analytics.track(
                    AnalyticsEvent.Map("onboarding_screen_parent_done_clicked", mapOf("button" to "skip"))
                )
                relaunchApplication()
            }
        }
    }

    /**
     * Watch-complete has a single close dialog, and its click sends no event.
     */
    private fun showWatchCompleteScreen(view: FamilyView) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_end"))
        with(view) {
            showInfoToast(R.string.watches_set_up_complete)
            showActionDialog(R.string.dialog_close) {
                relaunchApplication()
            }
        }
    }

    private fun showWatchConnectScreen(view: FamilyView) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_begin"))
        with(view) {
            showInfoToast(R.string.wattach_success_connect)
            showErrorToast(R.string.watches_explanation_add_address_book)
            showActionDialog(R.string.watches_set_up_phone_book) {
                analytics.track(AnalyticsEvent.Empty("watch_settings_v2_go_address_book"))
                // Returns to back stack entry 41 instead of dismissing. A null navigator makes
                // this a no-op.
                navigator?.popBackStackTo(41)
            }
            showConfirmDialog(R.string.dialog_skip) {
                analytics.track(AnalyticsEvent.Empty("watch_settings_v2_skip"))
                relaunchApplication()
            }
        }
    }

    /** Starts the app anew from its launcher: the view closes the screen that way. */
    private fun relaunchApplication() {
        // Does nothing when no view is attached.
        view?.dismissScreen()
    }

    /**
     * The two share-result events differ only in status: failed here, ok below.
     */
    fun trackShareFailed() {
        analytics.track(AnalyticsEvent.Map("onboarding_share_method", mapOf("status" to "failed")))
    }

    fun trackShareSucceeded() {
        analytics.track(AnalyticsEvent.Map("onboarding_share_method", mapOf("status" to "ok")))
    }

    fun trackShareFamilyAction() {
        analytics.track(AnalyticsEvent.Empty("onboarding_share_family_action"))
    }

    /**
     * On the next resume, opens the "member added" completion screen.
     */
    fun markCompletionPending() {
        // Only sets the flag; navigation waits for onResume.
        pendingCompletion = true
    }
}
