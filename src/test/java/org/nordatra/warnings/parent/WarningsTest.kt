package org.nordatra.warnings.parent

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.AffectedFeature
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.domain.WarningRepository
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Warnings about a child's phone, as the map reaches them through Koin: served by the stand-in from what the phone reported. */
@RunWith(RobolectricTestRunner::class)
class WarningsTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        stopTestKoin()
        app.initialize()
    }

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply { addProperty("childId", "12") }
    }
    private val phone get() = server.part(FeedEndpoints::class.java)

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    /** The map attaches the status card through WarningsStarter; it shows the selected child's warning. */
    @Test
    fun statusCardShowsTheSelectedChildsWarning() {
        phone.childReportedWarnings(token, "12", listOf("stale"))
        koin<ChildrenUtils>().selectChild("12")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)

        koin<WarningsStarter>().attach(activity.supportFragmentManager, container.id)
        val title = activity.supportFragmentManager.let {
            it.executePendingTransactions()
            it.findFragmentById(container.id)!!.requireView().findViewById<TextView>(R.id.title)
        }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (title.text.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }

        assertEquals(app.getString(R.string.warnings_stale_title), title.text.toString())
        assertTrue(activity.findViewById<View>(R.id.cardView).isShown)
    }

    /** Several problems group as "set up the phone" with the functions they affect; a hidden type leaves the other. */
    @Test
    fun severalWarningsGroupAndAHiddenTypeLeavesTheOther() {
        phone.childReportedWarnings(token, "12", listOf("geoOff", "appStats"))
        val repository = koin<WarningRepository>()

        val grouped = repository.loadWarning("12").blockingGet()!!
        assertEquals(WarningType.MULTIPLE, grouped.type)
        assertEquals(listOf(AffectedFeature.GEO, AffectedFeature.STATISTICS), grouped.affectedFeatures)

        repository.sendWarningRejected("12", grouped.copy(type = WarningType.GEO_OFF)).blockingAwait()
        assertEquals(WarningType.STATISTICS, repository.loadWarning("12").blockingGet()!!.type)
        // The raw warnings stay as the phone sent them.
        assertTrue(repository.hasRawWarning("12", "geoOff"))
    }

    /** A child that is not the parent's is refused, and nothing is cached for it. */
    @Test
    fun anotherParentsChildIsRefused() {
        val repository = koin<WarningRepository>()

        repository.loadWarning("77").test().await().assertError(ServerException::class.java)
        assertFalse(repository.getRawWarnings("77").isNotEmpty())
    }
}
