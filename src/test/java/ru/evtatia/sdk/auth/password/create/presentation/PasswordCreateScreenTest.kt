package ru.evtatia.sdk.auth.password.create.presentation

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType

@RunWith(RobolectricTestRunner::class)
class PasswordCreateScreenTest {

    private val remoteConfig = RemoteConfig("Terms of use", "Terms of use with e-mail")

    @After
    fun tearDown() {
        stopTestKoin()
    }

    private fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return (content.getChildAt(0) as ViewGroup).let { it.getChildAt(0) as ViewRootForTest }
            .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun List<SemanticsNode>.texts() =
        flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun List<SemanticsNode>.tagged(tag: String) =
        first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun showsTheRulesTheStateMeetsAndGeneratesAPasswordThatMeetsThemAll() {
        val generated = mutableListOf<String>()
        val state = mutableStateOf(PasswordCreateUiState.Content(isProgress = false, isValidLength = true))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            PasswordCreateScreen(
                state = state.value,
                notices = emptyFlow(),
                isWithEmail = true,
                remoteConfig = remoteConfig,
                processType = ProcessType.ENROLLMENT,
                productType = Config.ProductType.WEBBANKIR,
                onBack = {},
                onFirstPasswordChanged = {},
                onSecondPasswordChanged = {},
                onShowPassword = {},
                onGeneratePassword = { generated += it },
                onActionClick = {},
                onOffersClick = {},
            )
        }

        var nodes = nodes(activity)
        val texts = nodes.texts()
        assertTrue(texts.toString(), "Auth password create screen title" in texts)
        assertTrue(texts.toString(), "Terms of use with e-mail" in texts)
        // WEBBANKIR gets the generate link and no offers box.
        assertTrue("Auth password create generate password" in texts)
        assertFalse(texts.any { it.startsWith("Auth password create offers") })
        assertEquals(true, nodes.tagged("PasswordCreateScreen.validateLengthView").config.getOrNull(SemanticsProperties.Selected))
        assertEquals(false, nodes.tagged("PasswordCreateScreen.validateCaseView").config.getOrNull(SemanticsProperties.Selected))

        nodes.first { "Auth password create generate password" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        nodes = nodes(activity)

        val password = generated.single()
        assertEquals(8, password.length)
        assertTrue(password, password.any { it.isLowerCase() } && password.any { it.isUpperCase() } && password.any { it.isDigit() })
        // Both fields are filled with it and shown in plain text, once the recomposition has run.
        repeat(1000) {
            if (nodes.count { n -> n.config.getOrNull(SemanticsProperties.EditableText)?.text == password } == 2) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            nodes = nodes(activity)
        }
        assertEquals(2, nodes.count { n -> n.config.getOrNull(SemanticsProperties.EditableText)?.text == password })
    }

    @Test
    fun changingAPasswordHasItsOwnTitleAndNoAgreement() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            PasswordCreateScreen(
                state = PasswordCreateUiState.Content(isProgress = false),
                notices = emptyFlow(),
                isWithEmail = false,
                remoteConfig = remoteConfig,
                processType = ProcessType.CHANGE_PASSWORD,
                productType = Config.ProductType.EVTATIA,
                onBack = {},
                onFirstPasswordChanged = {},
                onSecondPasswordChanged = {},
                onShowPassword = {},
                onGeneratePassword = {},
                onActionClick = {},
                onOffersClick = {},
            )
        }

        val texts = nodes(activity).texts()
        assertTrue(texts.toString(), "Auth password change screen title" in texts)
        assertFalse(texts.any { it.startsWith("Terms of use") })
        assertTrue(texts.toString(), texts.any { it.startsWith("Auth password create offers") })
        assertFalse("Auth password create generate password" in texts)
    }

    @Test
    fun untickingTheOffersBoxReportsItUnticked() {
        val offers = mutableListOf<Boolean>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            PasswordCreateScreen(
                state = PasswordCreateUiState.Content(isProgress = false),
                notices = emptyFlow(),
                isWithEmail = false,
                remoteConfig = remoteConfig,
                processType = ProcessType.CHANGE_PASSWORD,
                productType = Config.ProductType.EVTATIA,
                onBack = {},
                onFirstPasswordChanged = {},
                onSecondPasswordChanged = {},
                onShowPassword = {},
                onGeneratePassword = {},
                onActionClick = {},
                onOffersClick = { offers += it },
            )
        }

        // The box starts ticked; a tap unticks it, and the caller hears it unticked.
        nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Auth password create offers") } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(false), offers)
    }
}
