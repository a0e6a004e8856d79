package org.nordatra.warnings.parent

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.model.AffectedFeature
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.domain.WarningRepository
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.ui.uninstalled.UninstalledPingoFragment
import org.nordatra.warnings.parent.ui.nocoord.NoCoordsFragment
import org.nordatra.app.newarch.service.navigation.Navigator
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.config.ConfigProvider
import org.nordatra.warnings.parent.ui.instructions.SetupChildInstructionsFragment
import org.nordatra.warnings.parent.ui.simpleRed.SimpleRedWarningFragment
import org.nordatra.warnings.parent.ui.simpleYellow.SimpleYellowWarningFragment
import org.nordatra.uikit.combos.universalBlock.UniversalBlocks
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.robolectric.Robolectric
import unnamed.StatWarningInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Warnings about a child's phone, as the map reaches them through Koin: served by the stand-in from what the phone reported. */
@RunWith(RobolectricTestRunner::class)
class WarningsTest {

    /**
     * The io scheduler that the screens' refreshes run on (applyIoUiStandard), counted, so a test waits until the
     * requests it started have answered instead of for a fixed time.
     */
    private val ioTasks = AtomicInteger()
    private val ioThreads = Executors.newCachedThreadPool()

    init {
        RxJavaPlugins.setIoSchedulerHandler {
            Schedulers.from { task ->
                ioTasks.incrementAndGet()
                ioThreads.execute { try { task.run() } finally { ioTasks.decrementAndGet() } }
            }
        }
    }

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply { addProperty("childId", "12") }
    }
    private val phone get() = server.part(FeedEndpoints::class.java)

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    /** Hosts the tests open, destroyed after each test (AppCompat keeps live activities for night-mode changes). */
    private val hosts = mutableListOf<ActivityController<MainActivity>>()

    private fun host(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { hosts += it }.get().also { idleAll() }

    @After
    fun tearDown() {
        hosts.forEach { it.pause().stop().destroy() }
        RxJavaPlugins.setIoSchedulerHandler(null)
        ioThreads.shutdownNow()
    }

    /** Runs the main looper and the io work it starts until both are idle (bounded, for a refresh that never ends). */
    private fun idleAll() {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            while (ioTasks.get() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(5)
        } while (!shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < deadline)
    }

    /** Waits for a screen's change that the main looper and the io refreshes bring. */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            idleAll()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * The map attaches the status card through WarningsStarter: it shows the selected child's warning, a click opens
     * its dialog (14 for a location warning), and "done" while the phone still has it leads to the setup instructions (16).
     */
    @Test
    fun statusCardOpensTheWarningAndDoneWhileUnfixedLeadsToTheInstructions() {
        phone.childReportedWarnings(token, "12", listOf("geoOff"))
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("12")
        val host = host()
        val navigator = koin<NavigatorHolder>().navigator as Navigator

        koin<WarningsStarter>().attach(host.supportFragmentManager, android.R.id.content)
        host.supportFragmentManager.executePendingTransactions()
        val card = host.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        val status = card.findViewById<TextView>(R.id.title)
        awaitMain { status.text.isNotEmpty() }
        assertEquals(app.getString(R.string.children_list_activity_item_child_status_has_warnings), status.text.toString())

        card.findViewById<View>(R.id.cardView).performClick()
        awaitMain { navigator.getCurrentDialog()?.view != null }
        val dialog = navigator.getCurrentDialog() as SimpleRedWarningFragment
        val titleRes = if (koin<ChildrenUtils>().getChildByChildId("12")?.isAndroid() == true) {
            R.string.warnings_geo_off_title_android
        } else {
            R.string.warnings_geo_off_title_ios
        }
        assertEquals(
            app.getString(titleRes, koin<ConfigProvider>().config.childAppName),
            dialog.requireView().findViewById<TextView>(R.id.title).text.toString()
        )

        dialog.requireView().findViewById<View>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        awaitMain { navigator.getCurrentDialog() is SetupChildInstructionsFragment }
        assertTrue(navigator.getCurrentDialog() is SetupChildInstructionsFragment)
    }

    /** An uninstalled app opens dialog 15 with a fresh connection code for the child's phone. */
    @Test
    fun anUninstalledAppShowsAFreshConnectionCode() {
        phone.childReportedWarnings(token, "12", listOf("uninstalled"))
        koin<ChildrenInteractor>().forceUpdateSync()
        host()
        val navigator = koin<NavigatorHolder>().navigator as Navigator
        // As the map's polling does before the child card offers the warning.
        koin<WarningsInternalInteractor>().forceUpdate("12").blockingAwait()
        val warning = koin<WarningsInteractor>().getCurrentWarning("12").get()

        koin<WarningsStarter>().open("12", warning)
        awaitMain { (navigator.getCurrentDialog()?.view?.findViewById<TextView>(R.id.code)?.text?.length ?: 0) > 0 }

        val dialog = navigator.getCurrentDialog() as UninstalledPingoFragment
        val code = dialog.requireView().findViewById<TextView>(R.id.code).text.toString()
        assertEquals(code.uppercase(), code)
        assertEquals(
            app.getString(R.string.uninstall_warning_title, koin<ConfigProvider>().config.childAppName),
            dialog.requireView().findViewById<TextView>(R.id.title).text.toString()
        )
    }

    /** A phone that has sent no location for long opens dialog 23 with ready messages for the chat. */
    @Test
    fun anOldLocationOpensTheNoLocationDialogWithReadyMessages() {
        phone.childReportedWarnings(token, "12", listOf("oldPhone"))
        host()
        val navigator = koin<NavigatorHolder>().navigator as Navigator
        koin<WarningsInternalInteractor>().forceUpdate("12").blockingAwait()

        koin<WarningsStarter>().open("12", koin<WarningsInteractor>().getCurrentWarning("12").get())
        awaitMain { navigator.getCurrentDialog()?.view != null }

        val view = (navigator.getCurrentDialog() as NoCoordsFragment).requireView()
        assertEquals(app.getString(R.string.nocoord_warning_title), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(app.getString(R.string.nocoord_message_where_are_you), view.findViewById<TextView>(R.id.whereAreYouTextView).text.toString())
    }

    /**
     * A discharged phone opens dialog 13 with one button that turns on the low-battery pushes: the parent is
     * subscribed to them for the child, and the dialog closes.
     */
    @Test
    fun aDischargedPhoneOffersTheLowBatteryPushes() {
        phone.childReportedWarnings(token, "12", listOf("dischargedPhone"))
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("12")
        host()
        val navigator = koin<NavigatorHolder>().navigator as Navigator
        koin<WarningsInternalInteractor>().forceUpdate("12").blockingAwait()

        koin<WarningsStarter>().open("12", koin<WarningsInteractor>().getCurrentWarning("12").get())
        awaitMain { navigator.getCurrentDialog()?.view != null }

        val dialog = navigator.getCurrentDialog() as SimpleYellowWarningFragment
        val view = dialog.requireView()
        assertEquals(app.getString(R.string.warnings_phone_dischardged_title), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.buttons).visibility)
        val button = view.findViewById<TextView>(R.id.singleButton)
        assertEquals(app.getString(R.string.enable_notifications_button_text), button.text.toString())

        button.performClick()
        awaitMain { !dialog.isAdded && phone.subscribedPushTypes(token, "12").isNotEmpty() }
        assertEquals(setOf("BL"), phone.subscribedPushTypes(token, "12"))
        assertFalse(dialog.isAdded)
    }

    /** Several problems show the functions they stop in dialog 13; "don't show again" closes it. */
    @Test
    fun severalWarningsListTheStoppedFunctionsAndCanBeHidden() {
        phone.childReportedWarnings(token, "12", listOf("wifiOff", "displayingOverOtherAppsNotAllowed"))
        host()
        val navigator = koin<NavigatorHolder>().navigator as Navigator
        koin<WarningsInternalInteractor>().forceUpdate("12").blockingAwait()

        koin<WarningsStarter>().open("12", koin<WarningsInteractor>().getCurrentWarning("12").get())
        awaitMain { navigator.getCurrentDialog()?.view != null }

        val dialog = navigator.getCurrentDialog() as SimpleYellowWarningFragment
        val view = dialog.requireView()
        val functions = view.findViewById<UniversalBlocks>(R.id.affected_functions)
        val titles = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView && v.text.isNotEmpty()) titles += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(functions)
        assertEquals(listOf(app.getString(R.string.warnings_function_geo), app.getString(R.string.warnings_function_signal)), titles)

        view.findViewById<View>(org.nordatra.styles.parent.R.id.secondButton).performClick()
        awaitMain { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }

    /** "Done" after the child's phone was fixed closes dialog 13 without the setup instructions. */
    @Test
    fun doneAfterTheFixClosesWithoutInstructions() {
        phone.childReportedWarnings(token, "12", listOf("stale"))
        host()
        val navigator = koin<NavigatorHolder>().navigator as Navigator
        koin<WarningsInternalInteractor>().forceUpdate("12").blockingAwait()
        koin<WarningsStarter>().open("12", koin<WarningsInteractor>().getCurrentWarning("12").get())
        awaitMain { navigator.getCurrentDialog()?.view != null }
        val dialog = navigator.getCurrentDialog() as SimpleYellowWarningFragment
        assertEquals(app.getString(R.string.warnings_stale_title), dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
        // The dialog's own first refresh answers before the phone is fixed (a later answer would bring the warning back).
        idleAll()

        phone.childReportedWarnings(token, "12", emptyList())
        dialog.requireView().findViewById<View>(R.id.singleButton).performClick()
        awaitMain { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        assertFalse(navigator.getCurrentDialog() is SetupChildInstructionsFragment)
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

    /**
     * The app statistics' warnings of an unpaid family while the statistics' monetization runs (the
     * main app's build): of what the phone reports only the statistics warning stays, and the child's
     * refusal of statistics comes first whatever the phone reports.
     */
    @Test
    fun anUnpaidFamilySeesOnlyTheStatisticsWarningsAndTheChildsRefusalFirst() {
        phone.childReportedWarnings(token, "12", listOf("accessibilityOff", "appStats", "geoOff"))
        koin<WarningRepository>().loadWarning("12").blockingGet()
        koin<ChildrenInteractor>().forceUpdateSync()
        val warnings = koin<StatWarningInteractor>()
        assertEquals(listOf(AppUsageWarning.AppStats), warnings.getWarnings("12"))

        server.account(token)!!.children[0].add("settings", JsonObject().apply { add("child_deny_stat", JsonObject().apply { addProperty("value", "1") }) })
        koin<ChildrenInteractor>().forceUpdateSync()
        assertEquals(listOf(AppUsageWarning.ChildDenyStat, AppUsageWarning.AppStats), warnings.getWarnings("12"))
        // A child the family does not have has none.
        assertEquals(emptyList<AppUsageWarning>(), warnings.getWarnings("77"))
    }
}
