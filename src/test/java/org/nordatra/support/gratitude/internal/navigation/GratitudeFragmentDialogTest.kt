package org.nordatra.support.gratitude.internal.navigation

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GratitudeFragmentDialogTest {

    private val screen = object : GratitudeScreenProvider {
        @Composable
        override fun Content(modifier: Modifier, onClose: () -> Unit) {
            Text("Thank you", modifier.clickable(onClick = onClose))
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsProvidedScreenAndClosingSetsResultThenDismisses() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module { single<GratitudeScreenProvider> { screen } })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<Bundle>()
        activity.supportFragmentManager.setFragmentResultListener("GRATITUDE_DIALOG_REQUEST_KEY", activity) { _, b -> results += b }
        val dialog = GratitudeFragmentDialog.create()
        dialog.show(activity.supportFragmentManager, "gratitude")
        shadowOf(Looper.getMainLooper()).idle()

        val node = ((dialog.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)
            .single { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text == "Thank you" } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, results.size)
        assertNull(activity.supportFragmentManager.findFragmentByTag("gratitude"))
    }
}
