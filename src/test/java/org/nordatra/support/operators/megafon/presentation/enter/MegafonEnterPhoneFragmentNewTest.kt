package org.nordatra.support.operators.megafon.presentation.enter

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.OffersEndpoints
import org.nordatra.support.operators.R
import org.nordatra.support.operators.megafon.presentation.confirm.view.MegafonConfirmFragment
import org.nordatra.tenetds.classic.FmkInputView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.OperatorsCoordinator
import unnamed.OperatorsRoute

/**
 * The new Megafon phone entry (nothing opens it yet; shown here as the operators' coordinator would
 * put it): the ten digits typed after "+7" show in the mask; a number the operator refuses marks
 * the field with the error, a Megafon number gets its PIN and opens the code screen.
 */
@RunWith(RobolectricTestRunner::class)
class MegafonEnterPhoneFragmentNewTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        host?.pause()?.stop()?.destroy()
    }

    private fun FmkInputView.nodes() =
        (getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    private fun FmkInputView.type(text: String) {
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun FmkInputView.texts() = nodes().flatMap { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            listOfNotNull(node.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text)
    }

    @Test
    fun aMegafonNumberGetsItsPinAndARefusedOneShowsTheError() {
        TodoRepositoryTest.signIn(server)
        val offers = server.part(OffersEndpoints::class.java)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { host = it }.setup()
        val activity = controller.get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.frameLayout })
        GlobalContext.get().get<OperatorsCoordinator>().attach(activity, OperatorsRoute.list)
        val fragment = MegafonEnterPhoneFragmentNew.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val view = fragment.requireView()
        val input = view.findViewById<FmkInputView>(R.id.phoneInput)

        input.type("80012345678")
        assertEquals("8001234567", input.getText())
        assertTrue(input.texts().toString(), "+7 800 123 45 67" in input.texts())
        view.findViewById<View>(R.id.continueButton).performClick()
        waitFor { "Operators megafon enter 2 error" in input.texts() }

        input.type("9161234567")
        assertTrue("Operators megafon enter 2 error" !in input.texts())
        view.findViewById<View>(R.id.continueButton).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.frameLayout) is MegafonConfirmFragment }
        assertNotNull(offers.operatorPinSentTo("megafon", "79161234567"))
    }
}
