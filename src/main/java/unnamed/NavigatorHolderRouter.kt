/*
 * Shows the emergency-contacts and family screens on a FragmentActivity, taken either from a
 * weakly held activity or from the navigator that NavigatorHolder supplies. Each public entry
 * point first picks an activity, then calls a private helper that shows the screen under a fixed
 * tag. Several helpers also register a fragment result listener under that same tag, which passes
 * closing or selection back to the caller's callbacks. Only the SUCCESS_CASE path of start, when
 * given a FragmentActivity, sets activityRef; only the ONBOARDING_V4 path sets onNoActivityClose,
 * which is read when the adding screen returns no contact.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.support.contacts.data.Contact
import org.nordatra.support.emergencycontacts.external.EmergencyFrom
import org.nordatra.support.emergencycontacts.internal.presentation.adding.EmergencyContactsAddingFragment
import org.nordatra.support.emergencycontacts.internal.presentation.description.DescriptionFrom
import org.nordatra.support.emergencycontacts.internal.presentation.description.EmergencyContactsDescriptionPopup
import org.nordatra.support.emergencycontacts.internal.presentation.familycontactselected.FamilyContactSelectedBottomSheet
import org.nordatra.support.emergencycontacts.internal.presentation.familyhome.FamilyHomeFragment
import org.nordatra.support.emergencycontacts.internal.presentation.start.EmergencyStartBottomSheetFragment
import org.nordatra.support.emergencycontacts.internal.presentation.start.EmergencyStartFullScreenFragment
import org.nordatra.support.emergencycontacts.internal.presentation.start.EmergencyStartParameters
import org.nordatra.support.emergencycontacts.internal.presentation.successchildadding.FamilySuccessChildAddingFragment

class NavigatorHolderRouter(
    private val navigatorHolder: NavigatorHolder,
    private val analyticsTracker: AnalyticsTracker
) : EmergencyContactsStarter,
    EmergencyContactsInternalRouter,
    EmergencyContactsFlowRouter,
    EmergencyContactsAddingRouter {

    /**
     * Uses the Main dispatcher so that navigation which has waited on the navigator flow still
     * commits fragments on the main thread.
     */
    private val routerScope = CoroutineScope(Dispatchers.Main)
    /**
     * Close callback for the ONBOARDING_V4 path, whose openContactsAdding call passes no onClose
     * of its own; onContactsAddingResult invokes it instead of the passed callback.
     */
    private var onNoActivityClose: (() -> Unit)? = null
    /**
     * Held weakly so the router does not keep the activity alive; once it is collected, get()
     * returns null and each method falls back to the navigator.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * Resumes only from inside the navigate callback, with true when a fragment tagged as the
     * start bottom sheet is currently attached; with no navigator nothing resumes it.
     */
    override suspend fun hasOnboardingSheet(): Boolean = suspendCancellableCoroutine {
        val navigator = navigatorHolder.getNavigator()

        navigator?.navigate { activity ->
            val fragment = activity.supportFragmentManager.findFragmentByTag(ONBOARDING_BOTTOM_SHEET_FRAGMENT_TAG)
            it.resume(fragment != null)
        }
    }

    /**
     * With a remembered activity it pops that activity's back stack only when it has entries,
     * otherwise it delegates to the current navigator.
     */
    override fun goBack() {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            if (currentActivity.supportFragmentManager.backStackEntryCount > 0)
                currentActivity.supportFragmentManager.popBackStack()
        } else {
            navigatorHolder.getNavigator()?.popBackStack2()
        }
    }

    /**
     * Dispatches on the entry point: onboarding variants begin with the contacts adding screen,
     * menu and child-dashboard variants open the full-screen start, and SUCCESS_CASE opens the
     * start bottom sheet.
     */
    override fun start(
        from: EmergencyFrom,
        isForced: Boolean,
        context: Context?,
        isFromProtectionLevel: Boolean,
        onClose: () -> Unit
    ) {
        val parameters = EmergencyStartParameters(
            from = from,
            isFromProtectionLevel = isFromProtectionLevel,
        )

        when (from) {
            // Adding screen first; picking a contact waits for the first navigator and opens the
            // start sheet with that contact as additionSkippedChild, while closing without a pick
            // runs onClose.
            EmergencyFrom.ONBOARDING_V3 -> {
                openContactsAdding(
                    from = from,
                    isForced = true,
                    onContactSelected = { contact ->
                        routerScope.launch {
                            navigatorHolder.getNavigatorFlow().first().navigate { activity ->
                                openStartBottomSheet(
                                    parameters = EmergencyStartParameters(from = from, additionSkippedChild = contact),
                                    onClose = onClose,
                                    activity = activity
                                )
                            }
                        }
                    },
                    onClose = onClose
                )
            }

            EmergencyFrom.ONBOARDING_V4 -> {
                // Stored before opening because the adding result for ONBOARDING_V4 closes through
                // this field, not through the lambda passed to openContactsAdding.
                onNoActivityClose = onClose
                openContactsAdding(from = from, isForced = true)
            }

            EmergencyFrom.MENU,
            EmergencyFrom.CHILD_DASHBOARD,
            EmergencyFrom.CHILD_DASHBOARD_USED,
            EmergencyFrom.CHILD_DASHBOARD_UNUSED -> {
                navigatorHolder.getNavigator()?.let {
                    // Horizontal slide when opened from the protection level, default animation
                    // otherwise; nothing is shown if there is no navigator.
                    it.showScreen(
                        EmergencyStartFullScreenFragment.newInstance(parameters),
                        animation = if (isFromProtectionLevel)
                            ScreenAnimation.ScreenAnimationBuilder().slideHorizontalOptions()
                        else ScreenAnimation.ScreenAnimationBuilder().build()
                    )
                }
            }

            EmergencyFrom.SUCCESS_CASE -> {
                if (context is FragmentActivity) {
                    // Remembering this activity makes later calls such as openDescription and
                    // openContactsAdding show their screens on it directly.
                    activityRef = WeakReference(context)
                    openStartBottomSheet(parameters, onClose, context)
                } else {
                    navigatorHolder.getNavigator()?.navigate { activity ->
                        openStartBottomSheet(parameters, onClose, activity)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Uses the remembered activity if it is still alive, else the current navigator; the call is
     * dropped when neither exists.
     */
    override fun openDescription(from: DescriptionFrom) {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            openDescription(from, currentActivity)
        } else {
            navigatorHolder.getNavigator()?.navigate { activity ->
                openDescription(from, activity)
            }
        }
    }

    override fun openOnboardingStart(onClose: () -> Unit) {
        // Always opens the start sheet with ONBOARDING_V4 parameters, and only if a navigator
        // exists right now.
        navigatorHolder.getNavigator()?.navigate { activity ->
            openStartBottomSheet(
                parameters = EmergencyStartParameters(from = EmergencyFrom.ONBOARDING_V4),
                onClose = onClose,
                activity = activity
            )
        }
    }

    override fun openFamilyHome() {
        // Tracked before navigating, so the event is recorded even when no navigator is available.
        analyticsTracker.track(AnalyticsEvent.Empty("function_family_clicked"))
        navigatorHolder.getNavigator()?.let {
            it.showScreen(FamilyHomeFragment.newInstance())
        }
    }

    /**
     * Unlike openDescription, without a remembered activity this suspends on the navigator flow
     * until one appears rather than dropping the call.
     */
    override fun openContactsAdding(
        from: EmergencyFrom,
        isForced: Boolean,
        onContactSelected: (Contact) -> Unit,
        onClose: () -> Unit
    ) {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            // The private overload takes onClose before onContactSelected, the reverse of this
            // method's parameter order.
            openContactsAdding(from, isForced, onClose, onContactSelected, currentActivity)
        } else {
            routerScope.launch {
                navigatorHolder.getNavigatorFlow().first().navigate { activity ->
                    openContactsAdding(from, isForced, onClose, onContactSelected, activity)
                }
            }
        }
    }

    /**
     * Same activity-or-waiting-navigator choice as openContactsAdding.
     */
    override fun openFamilyContactSelected(contact: Contact, onClose: () -> Unit) {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            openFamilyContactSelected(contact, onClose, currentActivity)
        } else {
            routerScope.launch {
                navigatorHolder.getNavigatorFlow().first().navigate { activity ->
                    openFamilyContactSelected(contact, onClose, activity)
                }
            }
        }
    }

    /**
     * Uses the current navigator without waiting when no activity is remembered.
     */
    override fun openSuccessChildAdding(childId: String) {
        val currentActivity = activityRef?.get()
        if (currentActivity != null) {
            openSuccessChildAdding(childId, currentActivity)
        } else {
            navigatorHolder.getNavigator()?.navigate { activity ->
                openSuccessChildAdding(childId, activity)
            }
        }
    }

    private fun openContactsAdding(
        from: EmergencyFrom,
        isForced: Boolean,
        onClose: () -> Unit,
        onContactSelected: (Contact) -> Unit,
        activity: FragmentActivity
    ) {
        val supportFragmentManager = activity.supportFragmentManager
        // Showing a dialog after state is saved would make the commit throw, so the call returns
        // early and registers no listener either.
        if (supportFragmentManager.isStateSaved) return

        val vmParams = ViewModelParams(from = from, isForced = isForced)
        EmergencyContactsAddingFragment.newInstance(vmParams).show(
            supportFragmentManager,
            EMERGENCY_CONTACTS_ADDING_FRAGMENT_TAG
        )

        // The listener is keyed by the same tag as the fragment and tied to the activity's
        // lifecycle; registering again for this key replaces the earlier listener.
        supportFragmentManager.setFragmentResultListener(
            EMERGENCY_CONTACTS_ADDING_FRAGMENT_TAG,
            activity
        ) { requestKey, bundle ->
            onContactsAddingResult(from, this, onClose, onContactSelected, requestKey, bundle)
        }
    }

    /**
     * Passes the parsed contact to onContactSelected; when no contact can be read it instead runs
     * the close path.
     */
    private fun onContactsAddingResult(
        from: EmergencyFrom,
        router: NavigatorHolderRouter,
        onClose: () -> Unit,
        onContactSelected: (Contact) -> Unit,
        @Suppress("unused") requestKey: String,
        bundle: Bundle
    ) {
        // A missing or unreadable contact means the screen was closed without a selection
        val result = try {
            // Any exception from decoding is caught and treated as no selection.
            Json.decodeFromString<Contact>(
                bundle.getString("ARG_FOR_CONTACT").orEmpty()
            )
        } catch (exception: Exception) {
            null
        }

        if (result == null) {
            // For ONBOARDING_V4 the stored callback runs; if it was never set, nothing is invoked.
            if (from == EmergencyFrom.ONBOARDING_V4) {
                router.onNoActivityClose?.invoke()
            } else {
                onClose()
            }
        } else {
            onContactSelected(result)
        }
    }

    /**
     * Registers no result listener, so closing the popup reports nothing back.
     */
    private fun openDescription(from: DescriptionFrom, activity: FragmentActivity) {
        val supportFragmentManager = activity.supportFragmentManager

        EmergencyContactsDescriptionPopup.newInstance(ParcelableWrapper(from))
            .show(supportFragmentManager, EMERGENCY_CONTACTS_DESCRIPTION_FRAGMENT_TAG)
    }

    /**
     * Like openDescription, this shows the screen and registers no result listener.
     */
    private fun openSuccessChildAdding(childId: String, activity: FragmentActivity) {
        val supportFragmentManager = activity.supportFragmentManager

        FamilySuccessChildAddingFragment.newInstance(childId)
            .show(supportFragmentManager, FAMILY_CHILDREN_LIST_SUCCESS_FRAGMENT_TAG)
    }

    /**
     * Uses the tag that hasOnboardingSheet searches for, so a sheet shown here is what that method
     * detects; unlike openContactsAdding it does not check isStateSaved.
     */
    private fun openStartBottomSheet(
        parameters: EmergencyStartParameters,
        onClose: () -> Unit,
        activity: FragmentActivity
    ) {
        val supportFragmentManager = activity.supportFragmentManager

        EmergencyStartBottomSheetFragment.newInstance(parameters)
            .show(supportFragmentManager, ONBOARDING_BOTTOM_SHEET_FRAGMENT_TAG)

        supportFragmentManager.setFragmentResultListener(
            ONBOARDING_BOTTOM_SHEET_FRAGMENT_TAG,
            activity
        ) { requestKey, bundle ->
            onStartBottomSheetResult(onClose, requestKey, bundle)
        }
    }

    /**
     * Any result from the start sheet counts as closing; the key and bundle are ignored.
     */
    private fun onStartBottomSheetResult(
        onClose: () -> Unit,
        @Suppress("unused") key: String,
        @Suppress("unused") bundle: Bundle
    ) {
        onClose()
    }

    /**
     * Any result posted under this sheet's tag runs onClose through closeOnResult.
     */
    private fun openFamilyContactSelected(
        contact: Contact,
        onClose: () -> Unit,
        activity: FragmentActivity
    ) {
        val supportFragmentManager = activity.supportFragmentManager

        FamilyContactSelectedBottomSheet.newInstance(contact)
            .show(supportFragmentManager, FAMILY_CONTACT_SELECTED_BOTTOM_SHEET_FRAGMENT_TAG)

        supportFragmentManager.setFragmentResultListener(
            FAMILY_CONTACT_SELECTED_BOTTOM_SHEET_FRAGMENT_TAG,
            activity,
            closeOnResult(onClose)
        )
    }

    /**
     * Builds a FragmentResultListener-shaped lambda that ignores the request key and bundle and
     * just calls onClose.
     */
    private fun closeOnResult(onClose: () -> Unit) = { _: String, _: Bundle -> onClose() }
}

/**
 * Each tag serves both as the fragment tag passed to show and as the request key that result
 * listeners are registered for.
 */
private const val EMERGENCY_CONTACTS_ADDING_FRAGMENT_TAG = "EmergencyContactsAddingFragment"
private const val ONBOARDING_BOTTOM_SHEET_FRAGMENT_TAG = "EmergencyContactsOnboardingBottomSheetFragment"
private const val FAMILY_CHILDREN_LIST_SUCCESS_FRAGMENT_TAG = "ChildrenListSuccessAddingFragment"
private const val EMERGENCY_CONTACTS_DESCRIPTION_FRAGMENT_TAG = "EmergencyContactsDescriptionFragment"
private const val FAMILY_CONTACT_SELECTED_BOTTOM_SHEET_FRAGMENT_TAG = "FamilyContactSelectedBottomSheet"
