package org.nordatra.app.newarch.screen.watch.sosNumbers

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The watch's SOS numbers (nothing in the first commit opens the screen: it is shown in a plain
 * host): the phone book's first contact is the centre number, of the others at most two more are
 * checked, and the checked ones are sent to the watch as its SOS numbers.
 */
@RunWith(RobolectricTestRunner::class)
class WatchSosNumbersFragmentTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App
    private val account: BackendStubServer.Account
    private val childId: String

    init {
        restartApp(app)
        account = server.account(TodoRepositoryTest.signIn(server))!!
        childId = GlobalContext.get().get<WatchRepository>().connect("358000000000011", "+15550011").blockingGet().childId.toString()
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    private val watch get() = account.children.single { it.get("childId").asString == childId }

    private fun keep(key: String, value: String) =
        watch.getAsJsonObject("settings").add(key, JsonObject().apply { addProperty("value", value) })

    private fun kept(key: String): String? = watch.getAsJsonObject("settings").getAsJsonObject(key)?.get("value")?.asString

    private fun rows(list: RecyclerView): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(list, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }
    }

    @Test
    fun theCentreNumberAndAtMostTwoCheckedContactsAreSent() {
        // The watch's phone book: Mum (its centre number), Grandma (kept as the second SOS number), Uncle, Aunt.
        keep("phones", "+15550101,Mum,+15550202,Grandma,+15550303,Uncle,+15550404,Aunt")
        keep("centerCENTER", "+15550101")
        keep("numberSOS2", "+15550202")
        GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
        GlobalContext.get().get<ChildrenUtils>().selectChild(childId)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WatchSosNumbersFragment.newInstance()).commitNow()
        val screen = host.findViewById<View>(R.id.sosNumbersRecyclerView).rootView

        assertEquals("Mum", screen.findViewById<TextView>(R.id.sosNumbersRoleTextView).text.toString())
        assertEquals("+15550101", screen.findViewById<TextView>(R.id.sosNumbersNumberTextView).text.toString())
        val footer = screen.findViewById<TextView>(R.id.sosNumbersAvailableInfoTextView)
        assertEquals("Watches plurals SOS numbers available: 1", footer.text.toString())

        val rows = rows(screen.findViewById(R.id.sosNumbersRecyclerView))
        assertEquals(listOf("Grandma", "Uncle", "Aunt"), rows.map { it.findViewById<TextView>(R.id.sosNumbersContactNameTextView).text.toString() })
        assertTrue(rows[0].findViewById<CheckBox>(R.id.sosNumbersCheckBox).isChecked)
        // Checking Uncle takes the last slot.
        rows[1].performClick()
        assertEquals("Watches plurals SOS numbers available: 0", footer.text.toString())
        // With both slots taken, Aunt cannot be checked.
        rows[2].performClick()
        assertFalse(rows[2].findViewById<CheckBox>(R.id.sosNumbersCheckBox).isChecked)

        screen.findViewById<View>(R.id.sosNumbersNextButton).performClick()
        repeat(400) {
            if (kept("numberSOS3") != "+15550303") {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(listOf("+15550101", "+15550202", "+15550303"), listOf(kept("numberSOS1"), kept("numberSOS2"), kept("numberSOS3")))
    }
}
