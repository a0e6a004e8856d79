package org.nordatra.app.activityes.faq

import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EnvironmentProvider
import unnamed.ExperimentStateProvider
import unnamed.LicenseType

/** The help centre as App's graph gives it: the FAQ page with the screen and paid state. */
@RunWith(RobolectricTestRunner::class)
class SupportStarterTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theFaqOpensWithTheScreenAndPaidState() {
        restartApp()
        val starter = GlobalContext.get().get<SupportStarter>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        starter.openFaq(host, null, SupportScreenName.HISTORY)
        val faq = shadowOf(host).nextStartedActivity
        assertEquals("org.nordatra.app.activityes.web.WebFullActivity", faq.component?.className)
        val url = faq.getStringExtra("url")!!
        assertTrue(url, url.contains("screen=history") && url.contains("paid=0") && url.contains("parentOperationSystem=android"))
        assertEquals("history", faq.getStringExtra("ar"))

        // An article opens the article screen (ArticleFragmentTest).
    }

    @Test
    fun childFieldsFollowTheChildsDeviceAndAreLeftOutWithoutAChild() {
        val android = Child("c1").apply {
            deviceType = Child.DEVICE_ANDROID
            setSetting("device_model", "Pixel 7")
            setSetting("android_sdk_int", "33")
        }
        val watch = Child("c2").apply { deviceType = Child.DEVICE_WATCH }
        val children = object : ChildrenUtils {
            override fun getChildrenCount() = 2
            override fun getApprovedChildrenCount() = 2
            override fun getChildByChildId(childId: String) = listOf(android, watch).firstOrNull { it.childId == childId }
            override fun selectChild(childId: String?) {}
            override fun hasSelectedChild() = true
            override fun getSelectedChild() = android
            override fun getSelectedChildId() = "c1"
            override fun childWatchHasLicense(childId: String) = false
        }
        val paid = object : ExperimentStateProvider {
            override fun isAvailableForVersion(experimentAppVersion: String) = true
            override fun getState() = LicenseType.License
        }
        val env = object : EnvironmentProvider { override fun get() = "test" }
        val provider = FaqParamsProvider(children, "uid1", paid, env)

        val forAndroid = provider.get("c1", "menu")
        assertEquals("android", forAndroid["childOperationSystem"])
        assertEquals("Pixel%207", forAndroid["childVendor"])
        assertEquals("13", forAndroid["childOsVersion"])
        assertEquals("1", forAndroid["paid"])
        assertEquals("watch", provider.get("c2", "menu")["childOperationSystem"])
        // A blank id or an unknown child leaves the eight base entries.
        assertEquals(8, provider.get(" ", "menu").size)
        assertEquals(8, provider.get("gone", null).size)
    }
}
