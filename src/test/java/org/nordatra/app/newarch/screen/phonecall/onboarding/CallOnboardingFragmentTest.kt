package org.nordatra.app.newarch.screen.phonecall.onboarding

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The sheet that asks for the child's number before a call, dialog 17, opened as the program opens it: the parent
 * screen's map call button goes through the map's presenter to App's PhoneCallPresenter, which for a child with no
 * known number shows the sheet over the parent screen; "add" picks the number from the contacts once they may be
 * read, and a watch's number that the backend refuses shows why.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CallOnboardingFragmentTest {

    private lateinit var start: LauncherStart
    private lateinit var parent: ActivityController<ParentActivity>
    private val app get() = start.app

    @Before
    fun setUp() {
        start = LauncherStart()
    }

    @After
    fun tearDown() {
        if (::parent.isInitialized) parent.pause().stop().destroy()
        start.close()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun openFor(deviceType: String): CallOnboardingFragment {
        TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("81", "Max", deviceType), selected = "81")
        BaseParentActivity.launch(start.activity, "test", null, "81")
        parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
        start.runFor(1_000)
        val map = parent.get().supportFragmentManager.findFragmentByTag("94") as BaseMapMainFragment<*, *>
        map.getContent()!!.logoImage.performClick()
        lateinit var sheet: CallOnboardingFragment
        waitFor("the number's sheet", Duration.ofMillis(50)) {
            parent.get().supportFragmentManager.all().filterIsInstance<CallOnboardingFragment>().singleOrNull()?.also { sheet = it } != null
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
