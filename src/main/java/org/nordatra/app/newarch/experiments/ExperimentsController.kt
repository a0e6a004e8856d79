/*
 * Answers whether experiments are on and can sign a parent in from launch extras. init reads an
 * Intent's experiment overrides, analytics flag and optional user token. A token starts a
 * background user reload and children sync, then navigation based on the approved children count.
 */
package org.nordatra.app.newarch.experiments

import org.nordatra.app.activityes.parent.oldui.ParentActivity
import android.content.Context
import android.content.Intent

import io.reactivex.Completable

import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.experiments.inputPhoneExperiment.InputPhoneExperiment
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class ExperimentsController (private val context: Context,
                             private val inputPhoneExperiment: InputPhoneExperiment) : KoinComponent {
    companion object {
        private const val EXP_NEW_ONBOARDING = "new_onboarding"
        private const val TRACK_ANALYTICS = "track_analytics"
        private const val USER_TOKEN = "user_token"
    }

    /**
     * Resolved lazily from Koin on first access.
     */
    private val userManager by inject<UserManager>()
    private val childrenInteractor by inject<ChildrenInteractor>()

    /**
     * Reset by every init that has extras; a missing TRACK_ANALYTICS extra restores true.
     */
    var shouldTrackAnalytics = true

    private val activeExperiments = mapOf(
            EXP_NEW_ONBOARDING to ExperimentNewOnboarding()
    )

    // Values passed in the intent extras take precedence over the experiments' own checks
    private val externalMap = mutableMapOf<String, Boolean>()

    fun init(intent: Intent) {
        // With no extras, earlier overrides, the analytics flag and the user are left as they
        // were.
        val extras = intent.extras ?: return

        // Cleared so overrides from an earlier intent don't carry over.
        externalMap.clear()

        activeExperiments.keys.forEach { key ->
            if (extras.containsKey(key)) {
                // Only registered experiment keys are read. Any value other than "true"
                // (case-insensitive), or a non-string extra, becomes false: "TRUE" gives true,
                // "yes" gives false.
                externalMap[key] = extras.getString(key)?.toBoolean() ?: false
            }
        }

        shouldTrackAnalytics = extras.getString(TRACK_ANALYTICS)?.toBoolean() ?: true

        authorizeUser(extras.getString(USER_TOKEN))
    }

    fun isInputPhoneExperimentActive(): Boolean {
        return inputPhoneExperiment.shouldShowInputPhone()
    }

    fun isNewOnboardingExperimentActive(): Boolean {
        return isExperimentActive(EXP_NEW_ONBOARDING)
    }

    private fun isExperimentActive(experimentName: String): Boolean {
        // An override wins even when false; otherwise the experiment decides, and an unknown name
        // gives false.
        return externalMap[experimentName] ?: activeExperiments[experimentName]?.isActive() ?: false
    }

    private fun authorizeUser(userToken: String?) {
        userToken ?: return

        // An existing user only has its token updated; otherwise a new ParentUser holding just the
        // token is stored.
        if (userManager.user != null) {
            userManager.updateUserTokenIfNeeded(userToken)
        } else {
            userManager.updateUserData(ParentUser().also { it.token = userToken })
        }

        // fromCallable defers the work until subscription, so the sync starts only after the
        // reload completes.
        val syncChildrenCompletable = Completable.fromCallable {
            childrenInteractor.forceUpdateSyncWithBooleanResult()
        }

        // Both steps run on the networking scheduler, and results return to the main thread for
        // navigation. A failure in either step reaches the error handler and skips navigation.
        Completable.fromCallable {
            userManager.reloadUserData(this::class.java.simpleName)
        }.andThen(syncChildrenCompletable)
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("User authorized from broadcast. Try to open home screen.")
                            navigateToHomeScreen()
                        },
                        {
                            Timber.d(it, "Can't authorize user from broadcast")
                        }
                )
    }

    private fun navigateToHomeScreen() {
        // One child opens the parent screen for that child, several open the children list, and
        // none only logs.
        val childrenModels = childrenInteractor.getApprovedChildren()

        if (childrenModels.isEmpty()) {
            Timber.d("Can't open home screen because parent doesn't have children")
        } else if (childrenModels.size > 1) {
            ChildrenListActivity.start(context, null)
        } else {
            // The parent screen, in a task of its own.
            context.startActivity(Intent(context, ParentActivity::class.java)
                .putExtra("EXTRA_CHILD", childrenModels[0].childId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
