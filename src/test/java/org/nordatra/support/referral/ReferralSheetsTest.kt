package org.nordatra.support.referral

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.support.referral.fragments.child.ReferralChildFragment
import org.nordatra.support.referral.fragments.childphone.ReferralChildPhoneFragment
import org.nordatra.support.referral.fragments.main.ReferralMainFragment
import org.nordatra.support.referral.fragments.parent.ReferralParentFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The referral sheets as the parent screen's "add family" opens them (ReferralStarter.startReferral
 * over the screens' host): adding a parent shows the family code the backend holds, spaced out,
 * and a tap copies it; adding a child's phone shows the code the child's app connects with.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralSheetsTest {

    @get:Rule
    val start = AppWithBackend()

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified T : Fragment> MainActivity.sheet(): T =
        fragments(supportFragmentManager).filterIsInstance<T>().single()

    /** Clicks the view inside [block] that holds its click action. */
    private fun click(block: View) {
        fun clickable(view: View): View? = if (view.hasOnClickListeners()) view else
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }
        clickable(block)!!.performClick()
        settle()
    }

    private fun openReferral(): MainActivity {
        val host = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup().get()
        settle()
        KoinJavaComponent.get<ReferralStarter>(ReferralStarter::class.java).startReferral()
        settle()
        return host
    }

    @Test
    fun addingAParentShowsTheFamilyCodeWhichATapCopies() {
        val token = TodoRepositoryTest.signIn(start.server)
        start.server.part(NewuserEndpoints::class.java).familyCodes["482913"] = start.server.account(token)!!
        val host = openReferral()

        val main = host.sheet<ReferralMainFragment>()
        click(main.requireView().findViewById(R.id.referral_main_add_parent))
        val code = host.sheet<ReferralParentFragment>().requireView().findViewById<android.widget.TextView>(R.id.referral_parent_code)
        waitFor("family code") { code.text?.toString() == "4 8 2 9 1 3" }

        code.performClick()
        settle()
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("482913", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun addingAChildsPhoneShowsItsConnectionCode() {
        TodoRepositoryTest.signIn(start.server)
        val host = openReferral()

        click(host.sheet<ReferralMainFragment>().requireView().findViewById(R.id.referral_main_add_child))
        click(host.sheet<ReferralChildFragment>().requireView().findViewById(R.id.referral_child_connect_phone))
        val code = host.sheet<ReferralChildPhoneFragment>().requireView()
            .findViewById<android.widget.TextView>(R.id.referral_child_phone_code)
        waitFor("child's code") { !code.text.isNullOrEmpty() }
        assertTrue(code.text.toString(), code.text.matches(Regex("(\\w )+\\w")))
    }
}
