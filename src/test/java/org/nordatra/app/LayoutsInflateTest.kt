package org.nordatra.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.databinding.startKoinForViews
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/**
 * Every layout of the app (src/main/res) inflates under the app theme. A view class that is not in the build yet
 * stands as a FrameLayout, so the rest of its layout is still checked. Library layouts are left out: they need
 * their own theme overlays.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    private var server: org.nordatra.backendstub.BackendStubServer? = null

    @After
    fun tearDown() {
        stopTestKoin()
        server?.close()
    }

    @Test
    fun everyLayoutInflates() {
        server = startKoinForViews()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val missingClasses = mutableSetOf<String>()
        var standIns = 0
        val inflater = LayoutInflater.from(activity).cloneInContext(activity).apply {
            factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                    if ('.' in name && runCatching { Class.forName(name, false, context.classLoader) }.isFailure) {
                        missingClasses += name
                        standIns++
                        FrameLayout(context, attrs)
                    } else null
                override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = onCreateView(null, name, context, attrs)
            }
        }
        val own = File("src/main/res/layout").list()!!.map { it.substringBefore('.') }.toSet()
        val faults = mutableListOf<String>()
        var withClassesNotInBuild = 0
        for (field in R.layout::class.java.fields.filter { it.name in own }) {
            val id = field.getInt(null)
            val standInsBefore = standIns
            try {
                val merge = activity.resources.getLayout(id).use { p ->
                    while (p.next() != XmlPullParser.START_TAG) Unit
                    p.name == "merge"
                }
                try {
                    inflater.inflate(id, FrameLayout(activity), merge)
                } catch (e: Throwable) {
                    // A bottom sheet's own layout inflates only in a CoordinatorLayout, where it is used.
                    if (generateSequence(e) { it.cause }.none { "CoordinatorLayout" in it.message.orEmpty() }) throw e
                    inflater.inflate(id, CoordinatorLayout(activity), merge)
                }
            } catch (e: Throwable) {
                faults += "${field.name}: ${generateSequence(e) { it.cause }.last()}"
            }
            if (standIns > standInsBefore) withClassesNotInBuild++
        }
        println("Layouts: ${own.size}; naming view classes not in the build yet: $withClassesNotInBuild " +
            "(${missingClasses.size} classes)")
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }
}
