/*
 * Loads one FAQ article's HTML for display and handles the screen's support-chat and close
 * actions. The article id is read from the saved state once, at construction. Init then moves the
 * view state from None to Loading and, after the repository call, to Content or Error. An
 * error-popup action is emitted only when the call itself fails. The GoalController held as
 * paywallNOpenInteractor is enabled in init and disabled in onCleared, so it stays enabled for the
 * view model's lifetime.
 */
package org.nordatra.app.faq

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.urls.domain.UrlsProvider
import unnamed.ArticleRepository
import unnamed.BaseViewModel
import unnamed.GoalController
import unnamed.IntercomStarter
import unnamed.Logger
import unnamed.ViewActionEmitter
import unnamed.emitter
import unnamed.savedState

internal class ArticleViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: AnalyticsTracker,
    private val urlsProvider: UrlsProvider,
    private val repository: ArticleRepository,
    private val navigatorHolder: NavigatorHolder,
    private val intercomStarter: IntercomStarter,
    private val paywallNOpenInteractor: GoalController
) : BaseViewModel() {

    val viewState: ViewStateHolder<ArticleViewState> by savedState(savedStateHandle, ArticleViewState())
    val actions: ViewActionEmitter by emitter()

    /**
     * Throws IllegalArgumentException, failing construction, when EXTRA_ID is absent; the same id
     * is later sent as article_id when the support chat is opened.
     */
    private val articleId = requireNotNull(savedStateHandle.get<Int>("EXTRA_ID"))

    init {
        paywallNOpenInteractor.setEnabled(true)
        viewModelScope.launch {
            // Set before the request so isLoading() reports true while the HTML is being fetched.
            viewState.update(viewState.value.withLoadingState(LoadingState.Loading))
            repository.getFaqHtml(articleId)
                .onFailure { exception ->
                    Logger.tag("faq_debug").error(exception)
                    // State becomes Error before the popup action is emitted, so observers get
                    // both the persistent error state and the one-off event.
                    viewState.update(viewState.value.withLoadingState(LoadingState.Error))
                    actions.emit(FaqEvent.ShowErrorPopup)
                }.onSuccess { htmlData ->
                    viewState.update(
                        viewState.value.withLoadingState(
                            htmlData?.let { realHtmlData ->
                                var finalData = realHtmlData
                                // Substitute {{EXTRA_ID}} placeholders in the article with the saved article id
                                savedStateHandle.keys().forEach { key ->
                                    if (key == "EXTRA_ID") {
                                        val value = savedStateHandle.get<Int>(key)?.toString()
                                        if (value != null) {
                                            // For example, with EXTRA_ID 42 every occurrence of
                                            // {{EXTRA_ID}} in the HTML becomes 42; the braces are
                                            // escaped so the pattern matches them literally.
                                            finalData = Regex("\\{\\{$key\\}\\}").replace(finalData, value)
                                        }
                                    }
                                }

                                val baseUrl = "https://${urlsProvider.getDefaultHost()}/"
                                // Content pairs the HTML with an https base URL built from the
                                // default host; a successful result with null HTML yields Error
                                // instead, and no popup action is emitted for it.
                                LoadingState.Content(baseUrl, finalData)
                            } ?: LoadingState.Error
                        )
                    )
                }
        }
        // Tracked once per view model creation, whatever the outcome of the load.
        analytics.track(AnalyticsEvent.Empty("faq_details_open", true, false))
    }

    fun openSupportChat() {
        analytics.track(AnalyticsEvent.Empty("open_support_chat_details", false, false))

        val paramsMap = HashMap<String, Any?>()
        paramsMap["article_id"] = articleId

        intercomStarter.openIntercomChat(
            attrs = paramsMap,
            screen = "faq",
            events = emptyArray<String>(),
            onLoaded = {}
        )
    }

    fun closeScreen() {
        // Does nothing when no navigator is currently set.
        navigatorHolder.navigator?.resetNavigation()
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
    }
}
