package org.nordatra.informer

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.informer.data.InformerMapper
import org.nordatra.informer.data.models.InformerContentDto
import org.nordatra.informer.data.models.InformerDto
import org.nordatra.informer.data.models.InformerUiDto
import org.nordatra.informer.domain.ConnectionObserver
import org.nordatra.informer.domain.InformerInteractorImpl
import org.nordatra.informer.domain.InformerRepository
import org.nordatra.informer.domain.getClickDeeplink
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The informer over the map: what App's graph gives the map, which language it shows, where a click leads. */
@RunWith(RobolectricTestRunner::class)
class InformerTest {

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = stopTestKoin()

    private fun dto(vararg contents: Pair<String, String?>, ui: InformerUiDto? = InformerUiDto(backgroundColor = "#FF0000")) =
        InformerDto(errorId = null, ui = ui, content = contents.map { (lang, deeplink) ->
            InformerContentDto(lang = lang, text = "text $lang", btnText = "ok", url = "https://example.org/$lang", deeplink = deeplink)
        })

    /** With no informer link in the configuration the map's informer stays hidden. */
    @Test
    fun theMapsInformerIsHiddenWithoutALink() = runBlocking {
        restartApp(app)

        val state = KoinJavaComponent.get<InformerInteractor>(InformerInteractor::class.java).informerState.first()

        assertEquals(InformerState.Hide, state)
    }

    /** The text in the device's language is shown, else the English one; with neither the informer is hidden. */
    @Test
    @Config(qualifiers = "de")
    fun theDevicesLanguageIsShownElseEnglish() = runBlocking {
        val mapper = InformerMapper()
        suspend fun stateFor(response: InformerDto) = InformerInteractorImpl(
            object : InformerRepository {
                override suspend fun getInformer() = mapper.convert(response)
            },
            ConnectionObserver(app),
            app
        ).informerState.first()

        val german = stateFor(dto("en" to null, "de" to null)) as InformerState.Show
        assertEquals(listOf("de"), german.model.contentModel.map { it.lang })
        assertEquals("", german.model.errorId)
        val english = stateFor(dto("fr" to null, "en" to null)) as InformerState.Show
        assertEquals("text en", english.model.contentModel.single().text)
        assertEquals(InformerState.Hide, stateFor(dto("fr" to null)))
    }

    /** A click follows the deeplink before the web address; an informer without its colours is refused. */
    @Test
    fun aClickFollowsTheDeeplinkFirstAndAnInformerWithoutColoursIsRefused() {
        val mapper = InformerMapper()

        assertEquals("fmk://tasks", mapper.convert(dto("en" to "fmk://tasks")).getClickDeeplink { it })
        assertEquals("https://example.org/en", mapper.convert(dto("en" to " ")).getClickDeeplink { it })
        assertNull(mapper.convert(dto("en" to null)).getClickDeeplink { null })
        assertTrue(runCatching { mapper.convert(dto("en" to null, ui = null)) }.isFailure)
    }
}
