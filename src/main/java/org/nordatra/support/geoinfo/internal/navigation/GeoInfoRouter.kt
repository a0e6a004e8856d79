package org.nordatra.support.geoinfo.internal.navigation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.nordatra.app.activityes.correctlocation.fragments.CorrectLocationDialogFragment
import org.nordatra.app.functions.Functions
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ParentRouter
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.geoinfo.internal.presentation.main.GeoInfoFragment
import org.nordatra.support.geoinfo.internal.presentation.question.GeoInfoQuestionFragment
import org.nordatra.support.geoinfo.internal.presentation.sharingchoice.GeoInfoSharingChoiceFragment
import unnamed.ChildRepository2
import unnamed.GeoInfoParams
import unnamed.Logger
import unnamed.ParentalFeatureType
import unnamed.PaywallLauncher2
import unnamed.TrackingSection

/**
 * Opens the pin menu's geo info over the screen host in the foreground (the map's pin, the protection level's
 * menu) and makes the moves of its screens: the wrong-place survey, the location's correction, its sharing, the app
 * usage of the child's latest app (the apps function), a route to the child in a maps app, support's FAQ.
 */
internal class GeoInfoRouter(
    private val navigatorHolder: NavigatorHolder,
    private val childrenUtils: ChildRepository2,
    private val supportStarter: SupportStarter,
) : PaywallLauncher2, ParentRouter {

    override fun start(params: GeoInfoParams, onClosed: () -> Unit) {
        show(GeoInfoFragment.newInstance(params), GEO_INFO_TAG, onClosed)
    }

    override fun startGeoInfo() = openGeoShare()

    override fun sendChildLocation(latitude: Double, longitude: Double, childName: String) =
        openRoute(latitude, longitude, childName)

    override fun openDashboard() {
        // The child dashboard is not in the build (its label shows only in the dashboard experiment's "new" group).
        Logger.tag(TAG).log("No child dashboard to open")
    }

    override fun openAppUsage(child: Child) {
        navigatorHolder.navigator?.navigate { activity ->
            Functions.openFunctionOrShowActivation(activity, Functions.FUNC_APPS, child, "pin_menu")
        }
    }

    /** A maps app's route to the child: a geo link to the point, labelled with the child's name. */
    override fun openRoute(latitude: Double, longitude: Double, childName: String?) {
        val label = childName?.let { "(${Uri.encode(it)})" }.orEmpty()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude$label"))
        navigatorHolder.navigator?.navigate { activity ->
            if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
            else Logger.tag(TAG).log("No maps app for the route")
        }
    }

    /** The location's sharing for a while, from the child's pin. */
    override fun openGeoShare() {
        val choice = GeoInfoSharingChoiceFragment.newInstance(ParentalFeatureType.CHILD_PIN_GEO_SHARING)
        navigatorHolder.navigator?.showDialog(choice, SHARING_TAG)
    }

    override fun openWrongPlace() {
        navigatorHolder.navigator?.showBottomSheet(GeoInfoQuestionFragment.create(), QUESTION_TAG)
    }

    /** The correction of the child's location, without a rating. */
    override fun openGeoCorrection() {
        val dialog = CorrectLocationDialogFragment.newInstance(childrenUtils.getChild(), null, TrackingSection.LOCATION.name)
        navigatorHolder.navigator?.showDialog(dialog, CORRECTION_TAG)
    }

    override fun openSupport() {
        navigatorHolder.navigator?.navigate { activity ->
            supportStarter.openFaq(activity, childrenUtils.getChild().childId, null as String?)
        }
    }

    override fun close() {
        navigatorHolder.navigator?.closeDialogByTag(QUESTION_TAG)
    }

    private fun show(sheet: DialogFragment, tag: String, onClosed: () -> Unit) {
        val navigator = navigatorHolder.navigator ?: return onClosed()
        sheet.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) onClosed()
        })
        navigator.showBottomSheet(sheet, tag)
    }

    private companion object {
        const val TAG = "GeoInfoRouter"
        const val GEO_INFO_TAG = "GeoInfoFragment"
        const val QUESTION_TAG = "GeoInfoQuestionFragment"
        const val CORRECTION_TAG = "CorrectLocationDialogFragment"
        const val SHARING_TAG = "GeoInfoSharingChoiceFragment"
    }
}
