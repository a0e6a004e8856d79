package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.wsettings.alarms.WAlarmsActivity
import org.nordatra.app.activityes.wsettings.phonebook.WPhonebookActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The watch's settings screens, each opened by its row of the watch settings screen (opened as the program
 * opens it, startWithSetting): what the parent saves is sent to the watch through the backend stand-in, kept on the child and
 * handed back as saved.
 */
@RunWith(RobolectricTestRunner::class)
class WatchSettingsScreensTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val account: BackendStubServer.Account
    private val childId: String

    init {
        account = server.account(TodoRepositoryTest.signIn(server))!!
        childId = GlobalContext.get().get<WatchRepository>().connect("358000000000009", "+15550009").blockingGet().childId.toString()
    }

    private val children get() = GlobalContext.get().get<ChildrenInteractor>()

    private fun watch(): Child = children.forceUpdateSync().single { it.childId == childId }

    private val record get() = account.children.single { it.get("childId").asString == childId }

    /** The watch's setting as the backend keeps it. */
    private fun kept(key: String): String? = record.getAsJsonObject("settings").getAsJsonObject(key)?.get("value")?.asString

    private fun keepOnServer(key: String, value: String) =
        record.getAsJsonObject("settings").add(key, JsonObject().apply { addProperty("value", value) })

    /** Opens the watch's settings as the program does, taps [row] there and gives the screen it opens. */
    private fun <A : Activity> open(type: Class<A>, row: Int): A {
        val source = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChildWatchSettingsActivity.startWithSetting(source, watch(), null)
        val settings = Robolectric.buildActivity(ChildWatchSettingsActivity::class.java, shadowOf(source).nextStartedActivity).setup().get()
        settings.findViewById<View>(row).performClick()
        val opened = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(type.name, opened.component!!.className)
        return Robolectric.buildActivity(type, opened).setup().get()
    }

    private fun assertSaved(activity: Activity) {
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(0, shadowOf(activity).resultIntent.getIntExtra("EXTRA_SAVED", -1))
    }

    /** Binds every row of the list, as the list shows them, and gives their views. */
    private fun rows(list: RecyclerView): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(list, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theMainAndSosNumbersAreSentToTheWatch() {
        val numbers = open(WMainNumberActivity::class.java, R.id.item_mainnumber)
        numbers.findViewById<EditText>(R.id.sos1_number).setText("+15551111")
        numbers.findViewById<EditText>(R.id.sos2_number).setText("+15552222")
        numbers.findViewById<View>(R.id.confirm).performClick()
        assertSaved(numbers)
        assertEquals(listOf("+15551111", "+15552222"), listOf(kept("centerCENTER"), kept("centerSLAVE")))

        val sos = open(WSOSActivity::class.java, R.id.item_sos)
        sos.findViewById<EditText>(R.id.sos1_number).setText("+15553333")
        sos.findViewById<EditText>(R.id.sos3_number).setText("+15554444")
        sos.findViewById<View>(R.id.confirm).performClick()
        assertSaved(sos)
        assertEquals(listOf("+15553333", "", "+15554444"), listOf("numberSOS1", "numberSOS2", "numberSOS3").map { kept(it) })
        assertEquals("+15553333", children.getChildById(childId)!!.getSetting("numberSOS1"))
    }

    @Test
    fun aPasswordOfOtherThanSixCharactersIsNotSent() {
        val screen = open(WPasswordActivity::class.java, R.id.item_password)
        screen.findViewById<EditText>(R.id.etPass).setText("12345")
        screen.findViewById<View>(R.id.next).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        assertFalse(screen.isFinishing)
        assertEquals(null, kept("password"))

        screen.findViewById<EditText>(R.id.etPass).setText("123456")
        screen.findViewById<View>(R.id.next).performClick()
        assertSaved(screen)
        assertEquals("123456", kept("password"))
    }

    @Test
    fun silentTimesPedometerAndSleepTimeAreSentAsIntervals() {
        // The watch keeps one silent time from eight to noon.
        keepOnServer("silenceTimeIntervals", "08:00-12:00")
        val silents = open(WSilentsActivity::class.java, R.id.item_silenttime)
        val rows = rows(silents.findViewById(R.id.recycler))
        assertTrue(texts(rows[1]).toString(), "08:00 - 12:00" in texts(rows[1]))
        rows.last().findViewById<View>(R.id.confirm).performClick()
        assertSaved(silents)
        assertEquals("08:00-12:00,00:00-00:00,00:00-00:00", kept("silenceTimeIntervals"))

        // The pedometer is switched on; with no walking times kept, it walks from eight to ten in the evening.
        val pedo = open(WPedoActivity::class.java, R.id.item_pedo)
        val pedoRows = rows(pedo.findViewById(R.id.recycler))
        pedoRows[1].findViewById<View>(R.id.root).performClick()
        pedoRows.last().findViewById<View>(R.id.confirm).performClick()
        assertSaved(pedo)
        assertEquals(listOf("1", "08:00-22:00,00:00-00:00,00:00-00:00"), listOf(kept("pedo"), kept("walkingTimeIntervals")))

        // The watch keeps a sleep time from ten to seven; the screen shows it and sends it again once confirmed.
        keepOnServer("sleepingTime", "22:00-07:00")
        val sleep = open(WSleepTimeActivity::class.java, R.id.item_sleeptime)
        assertEquals("22:00", sleep.findViewById<TextView>(R.id.start_time).text.toString())
        record.getAsJsonObject("settings").remove("sleepingTime")
        sleep.findViewById<View>(R.id.confirm).performClick()
        assertSaved(sleep)
        assertEquals("22:00-07:00", kept("sleepingTime"))
    }

    @Test
    fun whiteListAndPhoneBookTakeTheNumbersTypedInTheirDialogs() {
        val whitelist = open(WWhiteListActivity::class.java, R.id.item_whitelist)
        val rows = rows(whitelist.findViewById(R.id.recycler))
        // NOTE, ADD, SAVE: the add row opens the number dialog.
        rows[1].findViewById<View>(R.id.add).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.phone).setText("+15557777")
        dialog.findViewById<View>(R.id.confirm).performClick()
        rows(whitelist.findViewById(R.id.recycler)).last().findViewById<View>(R.id.confirm).performClick()
        assertSaved(whitelist)
        assertEquals("+15557777", kept("whitelist"))

        val book = open(WPhonebookActivity::class.java, R.id.item_phonebook)
        book.findViewById<View>(R.id.add).performClick()
        val contact: Dialog = ShadowDialog.getLatestDialog()
        // A contact without a name keeps the dialog open.
        contact.findViewById<EditText>(R.id.phone).setText("+15558888")
        contact.findViewById<View>(R.id.confirm).performClick()
        assertTrue(contact.isShowing)
        contact.findViewById<EditText>(R.id.name).setText("Grandma")
        contact.findViewById<View>(R.id.confirm).performClick()
        book.findViewById<View>(R.id.confirm).performClick()
        assertSaved(book)
        assertEquals("+15558888,Grandma", kept("phones"))
    }

    @Test
    fun anAlarmSwitchedOnIsSentWithTheOthers() {
        val screen = open(WAlarmsActivity::class.java, R.id.item_alarms)
        val first = screen.findViewById<View>(R.id.alarm1)
        first.findViewById<View>(R.id.enable).performClick()
        screen.findViewById<View>(R.id.confirm).performClick()
        assertSaved(screen)
        assertEquals("08:00-1-1,08:00-0-1,08:00-0-1", kept("reminders"))
    }

    @Test
    fun storedRemindersWithOneAlarmOpenWithTheDefaultsForTheOthers() {
        keepOnServer("reminders", "07:30-1-1")
        val screen = open(WAlarmsActivity::class.java, R.id.item_alarms)
        screen.findViewById<View>(R.id.confirm).performClick()
        assertSaved(screen)
        assertEquals("07:30-1-1,08:00-0-1,08:00-0-1", kept("reminders"))
    }

    @Test
    fun aWatchTheAccountDoesNotHoldKeepsTheScreenOpen() {
        val sos = open(WSOSActivity::class.java, R.id.item_sos)
        // The watch is removed from the account meanwhile: the server no longer knows it.
        account.children.remove(record)
        sos.findViewById<EditText>(R.id.sos1_number).setText("+15559999")
        sos.findViewById<View>(R.id.confirm).performClick()
        // The server refuses the number: the error is shown and the typed numbers stay.
        waitFor { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getLatestToast() != null)
        assertFalse(sos.isFinishing)
    }
}
