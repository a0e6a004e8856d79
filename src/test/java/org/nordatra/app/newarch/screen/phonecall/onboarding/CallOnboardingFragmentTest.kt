package org.nordatra.app.newarch.screen.phonecall.onboarding

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The sheet that asks for the child's number before a call, dialog 17, opened by its number as the dialer's
 * presenter opens it: "add" picks the number from the contacts once they may be read, and a watch's number that
 * the backend refuses shows why.
 */
@RunWith(RobolectricTestRunner::class)
class CallOnboardingFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun openFor(deviceType: String): CallOnboardingFragment {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("81", "Max", deviceType), selected = "81")
        BackwardCompatibilityUtils.showDialog(app, 17)
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        lateinit var sheet: CallOnboardingFragment
        waitFor("the number's sheet") {
            host.supportFragmentManager.all().filterIsInstance<CallOnboardingFragment>().singleOrNull()?.also { sheet = it } != null
        }
        return sheet
    }

    @Test
    fun addingTheNumberPicksItFromTheContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val sheet = openFor("android")

        sheet.requireView().findViewById<View>(R.id.actionButton).performClick()
        val picker: Intent = shadowOf(sheet.requireActivity()).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.data)
    }

    @Test
    fun aWatchNumberTheBackendRefusesShowsWhy() {
        val sheet = openFor("watch")

        // An empty number is data the backend cannot take (its code 3).
        sheet.presenter.pickChildPhone("")
        waitFor("the refusal") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            app.getString(org.nordatra.strings.R.string.error_05),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString(),
        )
    }
}
