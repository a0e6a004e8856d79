package org.nordatra.app.newarch.shareGeoChild

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.shareGeoChild.sharing.presentation.ShareChildGeoBSFragment
import org.nordatra.app.waitFor
import org.nordatra.backendstub.GeoEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.feed.presentation.screen.timeline.TimelineViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The routes history's share (the timeline's view model as the app's graph makes it) opens the share sheet through
 * the geo sharing's navigator in the screen host; its button shares the link the backend stand-in made for the child.
 */
@RunWith(RobolectricTestRunner::class)
class ShareChildGeoBSFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("c1", "Mia", "android"))
    }

    @Test
    fun theRoutesHistorysShareOpensTheSheetThatSharesTheChildsLink() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        GlobalContext.get().get<TimelineViewModel> { parametersOf("c1") }.onHistoryClick()

        fun sheet() = host.get().supportFragmentManager.fragments.filterIsInstance<ShareChildGeoBSFragment>().singleOrNull()
        waitFor("the share sheet") { sheet()?.isResumed == true }
        sheet()!!.requireView().findViewById<View>(R.id.btnShare).performClick()
        var chooser: Intent? = null
        waitFor("the chooser") { (chooser ?: shadowOf(backend.app).nextStartedActivity?.also { chooser = it })?.action == Intent.ACTION_CHOOSER }

        @Suppress("DEPRECATION")
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        val (id, share) = backend.server.part(GeoEndpoints::class.java).shares().entries.single()
        assertEquals("c1", share.childId)
        assertTrue(text, text.startsWith("https://${backend.server.host}/geo/share?id=$id&senderUid="))
        host.pause().stop().destroy()
    }
}
