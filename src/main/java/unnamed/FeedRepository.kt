package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One child's feed: the backend's pages mapped to feed items, page after page, with what the parent
 * did to the content cards (likes, poll answers) and the routes already rated kept in the routes'
 * data store and laid over the items on every emission.
 */
class FeedRepository(
    val childId: String,
    val api: RemoteApi,
    private val dataStore: DataStore<Preferences>,
    val mapper: FeedItemMapper,
    private val safeZoneProvider: SafeZoneProvider,
) {
    internal val rateKey = stringSetPreferencesKey("feed_rated_route_ids")
    internal val likedKey = stringSetPreferencesKey("feed_liked_card_ids")
    internal val pollAnsweredKey = stringSetPreferencesKey("feed_poll_answered_card_ids")

    private val mutex = Mutex()
    private val models = MutableStateFlow<List<FeedItemModel>>(emptyList())
    private val status = MutableStateFlow(FeedState.LOADING)
    private val endReached = MutableStateFlow(false)
    private val hasNewItems = MutableStateFlow(false)
    private var nextPage: Page? = null

    internal suspend fun rateIdsOf(): Set<String> =
        RateIdsFlow(dataStore.data, this).first().orEmpty()

    /** Marks the route rated: kept in the routes' data store, so its rating is not asked again. */
    suspend fun rateRoute(id: String) {
        dataStore.edit { it[rateKey] = it[rateKey].orEmpty() + id }
    }

    fun getStatus(): StateFlow<FeedState> = status.asStateFlow()

    /** True once the last page is loaded: nothing more to append. */
    fun getEndReachedFlow(): StateFlow<Boolean> = endReached.asStateFlow()

    /** True once a load brought at least one item. */
    fun getNewItemsFlow(): StateFlow<Boolean> = hasNewItems.asStateFlow()

    /** The loaded items, with the likes and poll answers kept on this device applied to the posts. */
    fun observe(): Flow<List<FeedItemModel>> = combine(
        models,
        ShortContentLikedFlow(dataStore.data, this),
        ShortContentAnsweredFlow(dataStore.data, this),
    ) { items, liked, answered ->
        items.map { it.withActions(liked.orEmpty(), answered.orEmpty()) }
    }

    /** Loads the first page again, replacing what is held. False when the request failed. */
    suspend fun fetch(): Boolean = mutex.withLock {
        load {
            val (items, page) = api.getFirstPage(childId)
            val mapped = FetchModelsSuspend(items, this).invoke()
            nextPage = page
            models.value = mapped
            endReached.value = page == null
            hasNewItems.value = mapped.isNotEmpty()
        }
    }

    /**
     * Loads the page after the last one and adds it at the end. False when there is no further page,
     * nothing was fetched yet, or the request failed.
     */
    suspend fun append(): Boolean = mutex.withLock {
        val page = nextPage
        if (endReached.value || page == null) return@withLock false
        load {
            val (items, next) = api.getNextPage(childId, page)
            val mapped = AppendModelsSuspend(items, this).invoke()
            nextPage = next
            models.value = models.value + mapped
            endReached.value = next == null
            if (mapped.isNotEmpty()) hasNewItems.value = true
        }
    }

    /** Runs one request with the state LOADING, then READY; a failure is logged and leaves ERROR. */
    private inline fun load(request: () -> Unit): Boolean {
        status.value = FeedState.LOADING
        return try {
            request()
            status.value = FeedState.READY
            true
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
            status.value = FeedState.ERROR
            false
        }
    }

    /** Hides the geo widget on the backend; once it agrees the widget leaves the held items. */
    suspend fun hideGeoWidget(): Result<Boolean> {
        val result = api.hideGeoWidget(childId)
        if (result.getOrNull() == true) {
            models.value = models.value.filterNot { it is FeedItemModel.GeoWidget }
        }
        return result
    }

    suspend fun setLikeToShortContent(id: Int, liked: Boolean) {
        val post = findPost(id) ?: return
        if (post.isLiked == liked) return
        dataStore.edit { prefs ->
            val ids = prefs[likedKey].orEmpty()
            prefs[likedKey] = if (liked) ids + id.toString() else ids - id.toString()
        }
        // The held card counts the like at once; the backend counts it too, so a reload shows its own count.
        val change = if (liked) 1 else -1
        models.value = models.value.map { item ->
            if (item !is FeedItemModel.Post || item.id != id) item
            else when (item) {
                is FeedItemModel.Post.Text -> item.copy(likes = maxOf(0, item.likes + change))
                is FeedItemModel.Post.Action -> item.copy(likes = maxOf(0, item.likes + change))
                is FeedItemModel.Post.Emoji -> item.copy(likes = maxOf(0, item.likes + change))
            }
        }
        SetLikeToShortContentSuspend(id, post, liked, this).invoke()
    }

    suspend fun openShortContentSource(id: Int) {
        sendAction(ShortContentActionRequest.createSourceClick(id))
    }

    suspend fun setButtonIsPressed(id: Int, buttonId: Int) {
        sendAction(ShortContentActionRequest.createButtonClick(id, buttonId))
    }

    suspend fun shortContentCardMarkAsShown(id: Int) {
        val post = findPost(id) ?: return
        MarkAsShownSuspend(id, post, this).invoke()
    }

    suspend fun shortContentPollSelectAnswer(id: Int, answerId: Int) {
        dataStore.edit { prefs -> prefs[pollAnsweredKey] = prefs[pollAnsweredKey].orEmpty() + id.toString() }
        ShortContentPollSelectAnswerSuspend(id, answerId, this).invoke()
    }

    /** Turns on the enter/leave notifications of a known place. False when the change failed. */
    suspend fun turnOnNotificationsForPlace(childId: String, placeId: Long): Boolean {
        return try {
            safeZoneProvider.updateSafeZone(childId, placeId, true)
            true
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
            false
        }
    }

    private suspend fun sendAction(request: ShortContentActionRequest) {
        try {
            api.postCardAction(childId, request)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
        }
    }

    /** The held post with the likes and answers kept on this device applied. */
    private suspend fun findPost(id: Int): FeedItemModel.Post? {
        val post = models.value.firstOrNull { it is FeedItemModel.Post && it.id == id } as FeedItemModel.Post? ?: return null
        val prefs = dataStore.data.first()
        return post.withActions(prefs[likedKey].orEmpty(), prefs[pollAnsweredKey].orEmpty()) as FeedItemModel.Post
    }

    /** A post the parent liked here shows as liked; an answered poll shows as answered. */
    private fun FeedItemModel.withActions(liked: Set<String>, answered: Set<String>): FeedItemModel {
        if (this !is FeedItemModel.Post) return this
        val isLiked = id.toString() in liked
        return when (this) {
            is FeedItemModel.Post.Text -> copy(isLiked = isLiked)
            is FeedItemModel.Post.Action -> copy(isLiked = isLiked)
            is FeedItemModel.Post.Emoji ->
                copy(isLiked = isLiked, isSelected = isSelected || id.toString() in answered)
        }
    }
}

/** The card type the backend knows a post by. */
internal fun FeedItemModel.Post.contentType(): ContentType = when (this) {
    is FeedItemModel.Post.Text -> ContentType.TEXT
    is FeedItemModel.Post.Action -> ContentType.BUTTON
    is FeedItemModel.Post.Emoji -> ContentType.POLL
}
