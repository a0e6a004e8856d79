package org.nordatra.warnings.parent.ui.whitelist

import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.ChildWarningArgs

/**
 * The whitelist warning's sheet (nothing in the first commit opens it) over a child's warning: a child that reported
 * neither contacts nor call interception gets the calls' title and the single permission's subtitle.
 */
@RunWith(RobolectricTestRunner::class)
class WhitelistWarningFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app

    @Test
    fun showsTheCallsTitle() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val warning = Warning(WarningType.STALE, emptyList(), "whitelist", false)
        val sheet = WhitelistWarningFragment.newInstance(ChildWarningArgs("12", warning, "map"))
        sheet.show(host.supportFragmentManager, "whitelist")

        val title = app.getString(R.string.warnings_whitelist_calls_title, get<AppConfig>(AppConfig::class.java).getAppName())
        waitFor("the sheet's title") {
            sheet.view?.findViewById<MaterialToolbar>(R.id.toolbarHeader)?.title?.toString() == title
        }

        assertEquals(
            app.getString(R.string.warnings_whitelist_single_subtitle, get<AppConfig>(AppConfig::class.java).getAppName()),
            sheet.requireView().findViewById<MaterialToolbar>(R.id.toolbarHeader).subtitle.toString(),
        )
    }
}
