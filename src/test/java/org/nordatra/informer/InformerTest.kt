package org.nordatra.informer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.childrenList.list.ChildrenAdapter
import org.nordatra.app.activityes.childrenList.list.ChildrenListItem
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.InformerEndpoints
import org.nordatra.informer.data.InformerMapper
import org.nordatra.informer.data.models.InformerContentDto
import org.nordatra.informer.data.models.InformerDto
import org.nordatra.informer.data.models.InformerUiDto
import org.nordatra.informer.domain.ConnectionObserver
import org.nordatra.informer.domain.InformerInteractorImpl
import org.nordatra.informer.domain.InformerRepository
import org.nordatra.informer.domain.getClickDeeplink
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The informer over the map and atop the children list: what the backend publishes there, which language it shows, where a click leads. */
@RunWith(RobolectricTestRunner::class)
class InformerTest {

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = stopTestKoin()

    private fun dto(vararg contents: Pair<String, String?>, ui: InformerUiDto? = InformerUiDto(backgroundColor = "#FF0000")) =
        InformerDto(errorId = null, ui = ui, content = contents.map { (lang, deeplink) ->
            InformerContentDto(lang = lang, text = "text $lang", btnText = "ok", url = "https://example.org/$lang", deeplink = deeplink)
        })

    /** The informer the backend publishes (at the configuration's informer link) is the children list's first card. */
    @Test
    fun theChildrenListShowsTheInformerTheBackendPublishes() = BackendStubServer().start().use { server ->
        server.useAsApiHost()
        restartApp(app)
        server.part(InformerEndpoints::class.java)
            .publish(listOf("#FFEEAA", "#000000"), InformerEndpoints.Content("en", "Update the watch", "Update", url = "https://example.org/update"))
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("51", "Child 51", "android"), TodoRepositoryTest.approvedChild("52", "Child 52", "android"))

        val list = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()
        val adapter = list.get().findViewById<RecyclerView>(R.id.list).adapter as ChildrenAdapter
        waitFor("the informer", Duration.ofMillis(50)) { adapter.currentList.firstOrNull() is ChildrenListItem.Informer }
        assertEquals("informer_1", (adapter.currentList.first() as ChildrenListItem.Informer).model.errorId)
        val rows = list.get().findViewById<RecyclerView>(R.id.list)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val card = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Update the watch", card.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Update", card.findViewById<TextView>(R.id.button).text.toString())
        list.pause().stop().destroy()
        Unit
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
