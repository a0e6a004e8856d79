/*
 * Handles navigation for the parent-approval flow through whatever navigator NavigatorHolder
 * currently holds, and does nothing when that is null. It opens ApproveParentFragment only if it
 * is not already in the stack, and it can close it. After an approval or rejection, it pops the
 * fragment and, after a one-second delay, shows a self-closing confirmation dialog with a matching
 * icon and text. These result steps run on the router's own Main-dispatcher scope rather than the
 * caller's scope.
 */
package org.nordatra.parent.impl.presentation.connectnewparent.existingparent

import android.content.Context
import androidx.annotation.DrawableRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.nordatra.base.R
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.commonds.R.drawable
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.impl.R.string
import org.nordatra.tenetds.classic.SelfcloseDialog
import unnamed.BaseArgs
import unnamed.Logger
import unnamed.ScreenAnimation
import unnamed.UnapprovedConnection

internal class OldParentRouter(
    private val navigatorHolder: NavigatorHolder,
    private val context: Context
) {

    /**
     * This scope is not tied to any lifecycle, so the delayed dialog is still shown after the
     * approve screen and its ViewModel are gone.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    fun onParentApproved() = scope.launch {
        Logger.tag("debug_approve_fp").log("VM onParentApproved")
        // showResult reads the navigator again after the delay, so any navigator held at that
        // moment is the one that shows the dialog.
        navigatorHolder.navigator?.popBackStack()
        delay(1_000)
        showResult(
            iconRes = drawable.ic_24_ok,
            text = context.getString(string.approve_parent_approved_1)
        )
    }

    fun onParentRejected() = scope.launch {
        Logger.tag("debug_approve_fp")
            .log("VM onParentRejected navigator = ${navigatorHolder.navigator}")
        navigatorHolder.navigator?.popBackStack()
        delay(1_000)
        showResult(
            iconRes = drawable.ic_24_close_1,
            text = context.getString(string.approve_parent_rejected_1)
        )
    }

    fun closeDialog() {
        navigatorHolder.navigator?.popBackStack()
    }

    fun showApproveFragment(child: Child, connection: UnapprovedConnection) {
        // Without a navigator, the request is dropped without any signal to the caller.
        val navigator: INavigator = navigatorHolder.navigator ?: return
        val screenTag = ApproveParentFragment::class.simpleName
        // Skip if the approve screen is already shown
        if (navigator.hasScreenInStack(screenTag ?: "")) {
            return
        }
        val fragment = ApproveParentFragment.newInstance(child, connection)
        // The simple class name is used both as this tag and in the stack check above, which is
        // what lets a second call see the screen already shown.
        navigator.showScreen(
            screen = fragment,
            arguments = BaseArgs(),
            animation = ScreenAnimation(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            ),
            tag = ApproveParentFragment::class.simpleName
        )
    }

    /**
     * The dialog is shown through navigate's activity callback. The cast assumes the activity is a
     * FragmentActivity and throws ClassCastException otherwise.
     */
    private fun showResult(@DrawableRes iconRes: Int, text: String) {
        Logger.tag("debug_approve_fp")
            .log("VM showResult")
        navigatorHolder.navigator?.navigate { activity ->
            SelfcloseDialog.show(
                (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager,
                null,
                iconRes,
                false,
                text
            )
        }
    }

}
