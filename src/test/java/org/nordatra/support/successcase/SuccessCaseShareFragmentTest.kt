package org.nordatra.support.successcase

import android.content.ClipboardManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.support.successcase.impl.R
import org.nordatra.support.successcase.internal.share.SuccessCaseShareFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfig
import unnamed.CopyLinkDialog
import unnamed.ShareStyle
import unnamed.SuccessCaseShareContext

/**
 * The success case's share sheet (SuccessCaseShareFragment, as its factory makes it: the success case's routers start
 * the referral, never this sheet): it offers the app's link; a tap on the link copies it, shows it in the copy dialog
 * and closes the sheet with its result.
 */
@RunWith(RobolectricTestRunner::class)
class SuccessCaseShareFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun aTapOnTheLinkCopiesItAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        }.setup().get()
        var closed = false
        activity.supportFragmentManager.setFragmentResultListener("shared_after_success_case_fragment", activity) { _, _ -> closed = true }
        val sheet = SuccessCaseShareFragment.create(SuccessCaseShareContext(ShareStyle.LINK, "signal"))
        sheet.show(activity.supportFragmentManager, "SuccessCaseShareFragment")
        waitFor("the sheet") { sheet.view?.findViewById<TextView>(R.id.titleView)?.text?.isNotEmpty() == true }
        val view = sheet.requireView()
        assertEquals(app.getString(R.string.success_case_share_title), view.findViewById<TextView>(R.id.titleView).text.toString())

        view.findViewById<android.view.View>(R.id.blockWithShareLink).findViewById<android.view.View>(org.nordatra.styles.parent.R.id.card).performClick()
        waitFor("the sheet to close") { closed }
        val link = KoinJavaComponent.get<AppConfig>(AppConfig::class.java).getShareUrl()
        val dialog = ShadowDialog.getLatestDialog() as CopyLinkDialog
        assertEquals(link, dialog.linkView.text.toString())
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }
}
