package org.nordatra.messages.impl.presentation

import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.nordatra.app.classes.hasUnreadChatMessages
import org.nordatra.messages.impl.R
import org.nordatra.messages.impl.data.MessageDto
import org.nordatra.messages.impl.data.MessagesDto
import org.nordatra.messages.impl.data.MessagesRepository
import org.nordatra.paywalls.starter.PaywallsStarter
import timber.log.Timber
import unnamed.BottomSheetArguments
import unnamed.ChatOpener
import unnamed.ChildRepository2
import unnamed.PaywallTrigger
import unnamed.WebViewStarter

/** What the messages screen lists. */
internal data class MessagesViewState(val items: List<MessagesItem> = emptyList())

internal sealed class MessagesItem {
    data class Title(@StringRes val titleRes: Int) : MessagesItem()
    /** The chat with the selected child. */
    data class Chat(val childName: String, val hasUnread: Boolean) : MessagesItem()
    data class Subscription(val isActive: Boolean) : MessagesItem()
    data class Promo(val title: String, val text: String, val isEnded: Boolean) : MessagesItem()
    data class Message(val id: String, val title: String, val text: String, val sentAt: Long, val isRead: Boolean, val url: String?) :
        MessagesItem()
}

internal sealed class MessagesEvent {
    object Back : MessagesEvent()
    object Pause : MessagesEvent()
    object Resume : MessagesEvent()
    class ChatClick(val activity: Activity) : MessagesEvent()
    object SubscriptionClick : MessagesEvent()
    object PromoClick : MessagesEvent()
    class MessageClick(val item: MessagesItem.Message) : MessagesEvent()
}

/** One thing the screen is told to do; the view model sends them in batches ([Actions]). */
internal interface Action

internal typealias Actions = List<Action>

internal sealed class CommonAction : Action {
    object Dismiss : CommonAction()
}

internal sealed class MessagesAction : Action {
    object ShowLoader : MessagesAction()
    object HideLoader : MessagesAction()
    object OfferEnded : MessagesAction()
}

/**
 * The parent's messages: the chat with the selected child, the subscription, the offer made to them and the messages
 * the backend holds for them, loaded each time the screen resumes. A message opened is marked read; an offer whose
 * time is over tells so instead of opening its page.
 */
internal class MessagesViewModel(
    private val referrer: String,
    private val repository: MessagesRepository,
    private val childRepository: ChildRepository2,
    private val chatOpener: ChatOpener,
    private val paywallsStarter: PaywallsStarter,
    private val webViewStarter: WebViewStarter,
) : ViewModel() {

    private val state = MutableStateFlow(MessagesViewState())
    val viewState: StateFlow<MessagesViewState> = state.asStateFlow()

    private val actionsChannel = Channel<Actions>(Channel.UNLIMITED)
    val actions: Flow<Actions> = actionsChannel.receiveAsFlow()

    private var loaded = MessagesDto()
    private var loading: Job? = null

    val onEvent: (MessagesEvent) -> Unit = { event ->
        when (event) {
            MessagesEvent.Back -> actionsChannel.trySend(listOf(CommonAction.Dismiss))
            MessagesEvent.Resume -> load()
            MessagesEvent.Pause -> loading?.cancel()
            is MessagesEvent.ChatClick -> chatOpener.openGeneralChat(event.activity, referrer)
            MessagesEvent.SubscriptionClick -> paywallsStarter.openPaywall(PaywallTrigger.Subscription, referrer)
            MessagesEvent.PromoClick -> openPromo()
            is MessagesEvent.MessageClick -> openMessage(event.item)
        }
    }

    private fun load() {
        loading?.cancel()
        loading = viewModelScope.launch {
            actionsChannel.trySend(listOf(MessagesAction.ShowLoader))
            try {
                loaded = repository.getMessages()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The chat and the subscription's entry still show; the backend's part waits for the next resume.
                Timber.w(e, "The messages were not loaded")
            } finally {
                actionsChannel.trySend(listOf(MessagesAction.HideLoader))
            }
            state.value = MessagesViewState(items())
        }
    }

    private fun items(): List<MessagesItem> = buildList {
        val child = runCatching { childRepository.getChild() }.getOrNull()?.takeIf { it.childId != null }
        child?.let { add(MessagesItem.Chat(it.name, it.hasUnreadChatMessages)) }
        add(MessagesItem.Subscription(loaded.subscription?.active == true))
        loaded.promo?.let { add(MessagesItem.Promo(it.title, it.text, it.isEnded())) }
        val messages = loaded.messages.orEmpty()
        if (messages.isNotEmpty()) {
            add(MessagesItem.Title(R.string.messages_parent_list_title))
            messages.forEach { add(it.toItem()) }
        }
    }

    private fun openPromo() {
        val promo = loaded.promo ?: return
        when {
            promo.isEnded() -> {
                actionsChannel.trySend(listOf(MessagesAction.OfferEnded))
                state.value = MessagesViewState(items())
            }
            promo.url.isNullOrBlank() -> paywallsStarter.openPaywall(PaywallTrigger.Subscription, referrer)
            else -> webViewStarter.showWebViewWhenReady(BottomSheetArguments(url = promo.url, ar = referrer))
        }
    }

    private fun openMessage(item: MessagesItem.Message) {
        item.url?.takeIf { it.isNotBlank() }?.let { webViewStarter.showWebViewWhenReady(BottomSheetArguments(url = it, ar = referrer)) }
        if (item.isRead) return
        viewModelScope.launch {
            try {
                repository.setRead(item.id)
                loaded = MessagesDto(
                    loaded.subscription,
                    loaded.promo,
                    loaded.messages?.map { if (it.id == item.id) MessageDto(it.id, it.title, it.text, it.ts, true, it.url) else it },
                )
                state.value = MessagesViewState(items())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "The message was not marked read")
            }
        }
    }

    private fun org.nordatra.messages.impl.data.PromoDto.isEnded() = endsAt * 1000 <= System.currentTimeMillis()

    private fun MessageDto.toItem() = MessagesItem.Message(id, title, text, ts, isRead, url)
}
