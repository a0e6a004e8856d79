package unnamed

import org.junit.Assert.assertTrue
import org.junit.Test

/** The feed's height class (computeFeedState), which the feed's sheet sizes itself by. */
class FeedItemsKtTest {

    private val error = FeedItem.Error(false)

    @Test
    fun loaderWithoutMenuIsHugeEvenWithAnError() {
        assertTrue(listOf(error, FeedItem.Loader).computeFeedState(100, isFirstPageLoaded = true) is HeightSpec.Huge)
    }

    @Test
    fun errorIsSmallOnceNoLoaderLeadsIt() {
        assertTrue(listOf(error).computeFeedState(100, isFirstPageLoaded = true) is HeightSpec.Small)
    }

    @Test
    fun loadedFirstPageIsMediumAndAnEmptyUnloadedFeedHuge() {
        val spec = listOf<FeedItem>(FeedItem.GeoWidget).computeFeedState(240, isFirstPageLoaded = true)
        assertTrue(spec is HeightSpec.Medium && spec.measuredHeight == 240)
        assertTrue(emptyList<FeedItem>().computeFeedState(240, isFirstPageLoaded = false) is HeightSpec.Huge)
    }
}
