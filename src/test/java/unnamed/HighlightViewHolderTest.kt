package unnamed

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The feed's statistics highlight card: one app stands as the header's icon, up to three in the row with their
 * names cut to eight letters, and the rest counted as "and more"; the button hands the card on.
 */
@RunWith(RobolectricTestRunner::class)
class HighlightViewHolderTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
    private val binding = ItemFeedStatisticsHighlightBinding.inflate(LayoutInflater.from(context), null, false)
    private val clicked = mutableListOf<FeedItem.StatisticsHighlight>()
    private val holder = HighlightViewHolder(binding) { clicked += it }

    private fun highlight(vararg names: String) =
        FeedItem.StatisticsHighlight("h1", "Games time", "More than yesterday", 7, "games", names.map { FeedItem.StatisticsHighlight.App(it, null) })

    @Test
    fun appsShowInTheHeaderOrTheRowWithTheRestCounted() {
        holder.bind(highlight("Chat"))
        assertEquals(View.VISIBLE, binding.headerAppIconContainer.visibility)
        assertEquals(View.GONE, binding.appsContainer.visibility)

        val many = highlight("Instagram", "Chat", "Maps", "Music", "Games")
        holder.bind(many)
        assertEquals(View.GONE, binding.headerAppIconContainer.visibility)
        assertEquals(View.VISIBLE, binding.thirdAppContainer.visibility)
        assertEquals("Instagra...", binding.firstAppName.text.toString())
        assertEquals(View.VISIBLE, binding.andMoreTextView.visibility)
        assertEquals(context.getString(org.nordatra.feed.R.string.feed_statistics_highlight_more_apps_text, 2), binding.andMoreTextView.text.toString())

        holder.bind(highlight("Chat", "Maps"))
        assertEquals(View.GONE, binding.thirdAppContainer.visibility)
        assertEquals(View.GONE, binding.andMoreTextView.visibility)

        binding.learnMoreButton.performClick()
        assertEquals("h1", clicked.single().id)
    }
}
