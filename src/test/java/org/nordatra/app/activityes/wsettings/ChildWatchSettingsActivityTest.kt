package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.views.AppSwitch
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The watch's settings screen, opened the way the program opens it for one child (startWithSetting):
 * it shows what the watch keeps and sends the watch's commands through the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChildWatchSettingsActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val account: BackendStubServer.Account
    private val childId: String

    init {
        account = server.account(TodoRepositoryTest.signIn(server))!!
        childId = GlobalContext.get().get<WatchRepository>().connect("358000000000017", "+15550017").blockingGet().childId.toString()
    }

    private val record get() = account.children.single { it.get("childId").asString == childId }

    /** The watch's setting as the backend keeps it. */
    private fun kept(key: String): String? = record.getAsJsonObject("settings").getAsJsonObject(key)?.get("value")?.asString

    private fun keepOnServer(key: String, value: String) =
        record.getAsJsonObject("settings").add(key, JsonObject().apply { addProperty("value", value) })

    private fun watch(): Child = GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync().single { it.childId == childId }

    /** Opens the settings as the program does, from a screen of the app, and gives the screen and the one it opened on top. */
    private fun open(setting: String?): Pair<ChildWatchSettingsActivity, Intent?> {
        val source = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChildWatchSettingsActivity.startWithSetting(source, watch(), setting)
        val screen = Robolectric.buildActivity(ChildWatchSettingsActivity::class.java, shadowOf(source).nextStartedActivity).setup().get()
        return screen to shadowOf(screen).nextStartedActivity
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun theSettingsShowWhatTheWatchKeepsAndOpenTheStepsAsked() {
        keepOnServer("numberSOS1", "+15551111")
        keepOnServer("numberSOS2", "0")
        keepOnServer("numberSOS3", "+15553333")
        keepOnServer("localeAndTz", "9,3.0")
        keepOnServer("uploadInterval", "900")
        keepOnServer("sleepingTime", "22:00-07:00")

        val (screen, onTop) = open("SETTINGS_STEPS")

        // An empty slot ("0") is left out; the language and time zone by their labels; the location
        // mode from the watch's upload interval.
        assertEquals("+15551111, +15553333", text(screen, R.id.value_sos))
        assertEquals(app.getString(R.string.watch_language_ru), text(screen, R.id.value_language))
        assertEquals("GMT+03:00", text(screen, R.id.value_timezone))
        // The location mode is read off the main thread and shown when it arrives.
        waitFor { text(screen, R.id.value_interval) == app.getString(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_middle_title) }
        assertEquals(app.getString(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_middle_title), text(screen, R.id.value_interval))
        assertEquals("22:00 - 07:00", text(screen, R.id.value_sleeptime))
        assertEquals(app.getString(org.nordatra.strings.R.string.wsettings_53), text(screen, R.id.value_mainnumber))
        // The watch's id and IMEI are one number here, so the IMEI row is hidden.
        assertEquals("358000000000017", text(screen, R.id.value_id))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.block_imei).visibility)
        // "SETTINGS_STEPS" opens the pedometer on top.
        assertEquals(WPedoActivity::class.java.name, onTop!!.component!!.className)
    }

    /**
     * The screen's rows run the watch's command tasks (SetSosSmsTask, BlockDialerTask, SaveRingModeTask,
     * SyncTimezoneTask, AllowDialerTask, FindWatchTask, ShutdownTask), each sending its command to the watch.
     */
    @Test
    fun theWatchsCommandsAreSentAndARingModePickedIsKept() {
        val (screen, _) = open(null)

        // SOS SMS on: the switch shows it at once and the watch keeps it.
        screen.findViewById<View>(R.id.item_watch_sos_sms).performClick()
        waitFor { kept("sosSms") == "1" && screen.findViewById<AppSwitch>(R.id.switch_watch_sos_sms).isEnabled }
        assertEquals("1", kept("sosSms"))
        assertTrue(screen.findViewById<AppSwitch>(R.id.switch_watch_sos_sms).isChecked)

        // The dialer is allowed until blocked: the switch (meaning "disabled") turns on.
        screen.findViewById<View>(R.id.item_disable_dailer).performClick()
        waitFor { kept("dialer") == "0" && screen.findViewById<AppSwitch>(R.id.switch_disable_dailer).isChecked }
        assertEquals("0", kept("dialer"))
        assertTrue(screen.findViewById<AppSwitch>(R.id.switch_disable_dailer).isChecked)

        // The ring mode row opens the selector; the mode picked there is shown and sent.
        screen.findViewById<View>(R.id.item_ringmode).performClick()
        val selector = shadowOf(screen).nextStartedActivityForResult
        assertEquals(WSelectorActivity::class.java.name, selector.intent.component!!.className)
        val silent = unnamed.WatchSettingVariants.ringModes.last()
        shadowOf(screen).receiveResult(selector.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_VARIANT", silent))
        assertEquals(app.getString(R.string.watch_ringmode_silent), text(screen, R.id.value_ringmode))
        waitFor { kept("profile") == silent.value }
        assertEquals(silent.value, kept("profile"))

        // A language picked is sent with the time zone kept (or the phone's own), in one request.
        screen.findViewById<View>(R.id.item_lang).performClick()
        val languages = shadowOf(screen).nextStartedActivityForResult
        val french = unnamed.WatchSettingVariants.languages.last()
        shadowOf(screen).receiveResult(languages.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_VARIANT", french))
        assertEquals(app.getString(R.string.watch_language_fr), text(screen, R.id.value_language))
        waitFor { kept("localeAndTz")?.startsWith("10,") == true }
        assertTrue(kept("localeAndTz")!!.startsWith("10,"))

        // Allowing the dialer again is the other request.
        screen.findViewById<View>(R.id.item_disable_dailer).performClick()
        waitFor { kept("dialer") == "1" && !screen.findViewById<AppSwitch>(R.id.switch_disable_dailer).isChecked }
        assertEquals("1", kept("dialer"))

        // Finding the watch and switching it off are asked first; confirmed, the watch gets them, without an error.
        val commands = server.part(org.nordatra.backendstub.WatchEndpoints::class.java).commands
        for (row in listOf(R.id.item_find, R.id.item_shutdown)) {
            screen.findViewById<View>(row).performClick()
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
            waitFor { commands[childId].orEmpty().size == (if (row == R.id.item_find) 1 else 2) }
        }
        assertEquals(listOf("find", "shutdown"), commands[childId])
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    @Config(qualifiers = "ru")
    fun aWatchOnTheAppsServerIsMovedBackToItsOwnAppOnceConfirmed() {
        keepOnServer("watch_server", "fmk")
        val (screen, _) = open(null)

        // Offered in Russian: the row tells the watch can go back to its own app.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.item_watch_reconnect).visibility)
        assertEquals(app.getString(org.nordatra.strings.R.string.wsettings_item_switch_to_default_app), text(screen, R.id.value_watch_reconnect))

        screen.findViewById<View>(R.id.item_watch_reconnect).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        waitFor { kept("watch_server") == "default" && text(screen, R.id.value_watch_reconnect) != app.getString(org.nordatra.strings.R.string.wsettings_item_switch_to_default_app) }
        assertEquals("default", kept("watch_server"))
        val appName = GlobalContext.get().get<unnamed.AppConfig>().getAppName()
        assertEquals(app.getString(org.nordatra.strings.R.string.wsettings_item_switch_to_fmk_app_new, appName), text(screen, R.id.value_watch_reconnect))
    }

    @Test
    fun thePhoneRowChangesTheWatchsNumber() {
        val (screen, _) = open(null)
        screen.findViewById<View>(R.id.item_phone).performClick()
        val change = shadowOf(screen).nextStartedActivityForResult
        assertEquals(org.nordatra.app.activityes.phone.ChangeWatchNumberActivity::class.java.name, change.intent.component!!.className)
        assertEquals(childId, (change.intent.getSerializableExtra("EXTRA_CHILD") as Child).childId)

        // The number saved there is the watch's number here.
        shadowOf(screen).receiveResult(change.intent, Activity.RESULT_OK, Intent().putExtra("phone", "+15550099"))
        assertEquals("+15550099", GlobalContext.get().get<ChildrenInteractor>().getChildById(childId)!!.devicePhoneNumber)
    }

    @Test
    fun theSettingsOpenedWithoutAChildClose() {
        val screen = Robolectric.buildActivity(ChildWatchSettingsActivity::class.java, Intent(app, ChildWatchSettingsActivity::class.java)).setup().get()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCommandTheServerRefusesShowsItsErrorAndPutsTheSwitchBack() {
        val (screen, _) = open(null)
        // The watch is removed from the account meanwhile: the server no longer knows it.
        account.children.remove(record)

        screen.findViewById<View>(R.id.item_watch_sos_sms).performClick()
        val sosSms = screen.findViewById<AppSwitch>(R.id.switch_watch_sos_sms)
        waitFor { sosSms.isEnabled }
        assertFalse(sosSms.isChecked)
        assertTrue(sosSms.isEnabled)
        // The find command's failure is told by a toast.
        screen.findViewById<View>(R.id.item_find).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getLatestToast() != null)
        // A dialer change refused is not kept: the switch stays off.
        ShadowToast.reset()
        screen.findViewById<View>(R.id.item_disable_dailer).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertFalse(screen.findViewById<AppSwitch>(R.id.switch_disable_dailer).isChecked)
    }

    @Test
    fun theLocationModeRowOpensTheSelectorWhichClosesWithoutALocation() {
        keepOnServer("uploadInterval", "300")
        val (screen, _) = open(null)

        screen.findViewById<View>(R.id.item_interval).performClick()
        screen.supportFragmentManager.executePendingTransactions()
        val selector = screen.supportFragmentManager.fragments
            .filterIsInstance<org.nordatra.geomode.presentation.screen.selector.SelectorDialog>().single()
        assertTrue(selector.isAdded)
        // The watch has sent no location yet, so it closes with no mode picked.
        waitFor { !selector.isAdded }
        assertFalse(selector.isAdded)
        waitFor { text(screen, R.id.value_interval) == app.getString(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_normal_title) }
        assertEquals(app.getString(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_normal_title), text(screen, R.id.value_interval))
    }

    @Test
    fun aModePickedInTheSelectorIsKeptAndSentToTheWatchAsItsUploadInterval() {
        watch()
        val selector = GlobalContext.get().get<org.nordatra.geomode.presentation.screen.selector.SelectorViewModel> {
            org.koin.core.parameter.parametersOf(childId)
        }
        // Nothing is picked yet: saving does nothing.
        selector.onSaveClicked()
        // Unchecking is no pick; the battery mode checked and saved is kept and sent.
        selector.onNormalModeChecked(false)
        selector.onBatteryModeChecked(true)
        waitFor { selector.state.value.isSaveEnabled }
        assertEquals(unnamed.WatchIntervalMode.BATTERY, selector.state.value.mode)
        selector.onSaveClicked()
        waitFor { kept("uploadInterval") == "1440" }
        assertEquals("1440", kept("uploadInterval"))
        val repository = GlobalContext.get().get<unnamed.ModeRepositoryImpl>()
        assertEquals(unnamed.WatchIntervalMode.BATTERY, kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { repository.get(childId) })
    }
}
