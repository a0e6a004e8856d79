/*
 * Gates opening a child behind a COPPA email step and routes the screens of that flow. open either
 * runs the success callback at once, when the child's "coppa_required" setting is not 1 or the
 * checker reports the feature off, or stores the callback and pushes the email screen.
 * invokeSuccessCallback later runs whatever callback was stored. The other methods push the
 * confirmation screen, show the help dialog, pop the top fragment, open links, launch email apps
 * through a chooser and start the support chat. Screen work goes through navigatorHolder.navigator
 * and does nothing when that navigator is null.
 */
package unnamed

import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.api.SupportStarter
import org.nordatra.base.R
import org.nordatra.family.parent.Child
import org.nordatra.support.coppa.presentation.confirmation.CoppaConfirmationFragment
import org.nordatra.support.coppa.presentation.email.CoppaEmailFragment
import org.nordatra.support.coppa.presentation.help.CoppaHelpFragment

class CoppaNavigator(
    private val supportStarter: SupportStarter,
    private val activitiesStackProvider: ActivityStackProvider,
    private val checker: PaywallFlag,
    private val navigatorHolder: NavigatorHolder
) : ChildOpenGate {

    /**
     * Set by each open that reaches the email step and never cleared here, so
     * invokeSuccessCallback can run the same callback again.
     */
    private var successCallback: (() -> Unit)? = null

    /**
     * The default of 0 means a child with no "coppa_required" setting skips the email step.
     */
    private fun Child.isCoppaRequired() = getIntSetting("coppa_required", 0) == 1

    override fun open(child: Child, code: String?, successCallback: () -> Unit) {
        // The email screen is already in the stack
        if (
            navigatorHolder.navigator
                ?.hasScreenInStack(CoppaEmailFragment::class.java.simpleName) == true
        ) return
        // Runs after the stack check, so a child that needs no COPPA step still gets no callback
        // while the email screen is stacked.
        if (!child.isCoppaRequired() || !checker.isCoppaEnabled()) {
            successCallback()
            return
        }
        // Stored before the navigator is checked, so the callback is kept even when no navigator
        // exists and no screen is shown.
        this.successCallback = successCallback
        navigatorHolder.navigator?.apply {
            // apply is inline, so this return leaves open itself; the stored callback has already
            // been replaced by then.
            if (topFragment is CoppaEmailFragment) return

            val animation = ScreenAnimation(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )

            showScreen(
                screen = CoppaEmailFragment.newInstance(
                    CoppaEmailParameters(
                        child.childId.orEmpty(),
                        code
                    )
                ),
                animation = animation,
                tag = "CoppaEmailFragment"
            )
        }
    }

    /**
     * Yields null when there is no navigator.
     */
    fun closeTopFragment() = navigatorHolder.navigator?.popBackStack()

    fun finishAffinityIfNeeded() {
        val activity = activitiesStackProvider.getTopActivity() ?: return
        // Finishes the whole task only when the top activity is the last one left; with other
        // activities present, nothing happens.
        if (activitiesStackProvider.hasOtherActivities().not()) {
            activity.finishAffinity()
        }
    }

    fun showConfirmation(parameters: CoppaConfirmationParameters) {
        val transitions = ScreenAnimation(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )

        navigatorHolder.navigator?.showScreen(
            screen = CoppaConfirmationFragment.newInstance(parameters),
            animation = transitions,
            tag = "CoppaConfirmationFragment"
        )
    }

    fun shareWithEmailApps(emailApp: List<ResolveInfo>) {
        val activity = activitiesStackProvider.getTopActivity() ?: return
        // The first app's launch intent is the chooser's main target, so an empty list throws
        // NoSuchElementException here.
        val intent = Intent.createChooser(activity.packageManager.getLaunchIntentForPackage(emailApp.first().activityInfo.packageName), "")

        val intents = emailApp.map {
            val packageName = it.activityInfo.packageName
            LabeledIntent(
                activity.packageManager.getLaunchIntentForPackage(packageName),
                packageName,
                it.loadLabel(activity.packageManager),
                it.icon
            )
        }

        // Every app, including the first one again, is offered as an extra labelled choice in the
        // chooser.
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
        activity.startActivity(intent, null)
    }

    fun showHelp() {
        navigatorHolder.navigator?.showDialog(
            dialog = CoppaHelpFragment(),
            tag = "CoppaHelpFragment"
        )
    }

    /**
     * Returns null when open never stored a callback.
     */
    fun invokeSuccessCallback() = successCallback?.invoke()

    fun openLink(link: String) {
        navigatorHolder.navigator?.navigate {
            it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    fun loadSupport(onLoaded: () -> Unit) {
        // The support chat opens for the COPPA screen; onLoaded runs once it is asked for.
        supportStarter.openChat("COPPA")
        onLoaded()
    }
}
