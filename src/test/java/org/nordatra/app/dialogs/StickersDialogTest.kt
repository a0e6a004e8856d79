package org.nordatra.app.dialogs

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.StickersEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sticker picker against the backend stand-in's catalogue, through App's graph. */
@RunWith(RobolectricTestRunner::class)
class StickersDialogTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server)
    }

    /**
     * Nothing built opens the picker (the built chat has no sticker button), so the test hosts it with a callback:
     * the callback's flags filter the catalogue (here the parents' stickers), and a tap hands the sticker's id on
     * as a "sticker" message and closes the picker.
     */
    @Test
    fun theCatalogueShowsAndAPickGoesToTheCallback() {
        val catalogue = server.part(StickersEndpoints::class.java)
        val forParents = catalogue.addSticker("https://${server.host}/stickers/1.png", parent = true, child = false, boy = false, girl = false)
        catalogue.addSticker("https://${server.host}/stickers/2.png", parent = false, child = true, boy = true, girl = false)
        val picked = mutableListOf<Pair<String, String>>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = StickersDialog()
        picker.setCallback(object : StickersDialog.Callback {
            override fun onStickerSelected(type: String, message: String) {
                picked += type to message
            }
            override fun isDarkTheme() = false
            override fun isChildLinked() = false
            override fun isPremium() = true
            override fun getChildId() = false
            override fun hasSubscription() = true
        })
        picker.show(activity.supportFragmentManager, "stickers")
        // The picker's view is made at once; the load's answer, posted to the main thread, comes after.
        activity.supportFragmentManager.executePendingTransactions()
        val view = picker.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loadingView).visibility)

        val list = view.findViewById<RecyclerView>(R.id.rvStickers)
        awaitMain { list.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadingView).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyView).visibility)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(1, list.adapter!!.itemCount)

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("sticker" to forParents.toString()), picked)
        assertFalse(picker.isAdded)
    }

    /** Waits for what the main looper and the io thread's load bring. */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("The stickers did not show")
    }
}
