/*
 * Hosts a Compose messages screen inside a fragment and wires it to a MessagesViewModel built from
 * the referrer argument. MessagesScreen collects the view model's state and hands it to
 * MessagesView, which renders the list and turns taps into MessagesEvent calls. The actions flow
 * drives one-off UI effects: the loader, the offer-ended banner and popping the back stack. System
 * back, onPause and onResume are forwarded to the view model as events, so navigation and refresh
 * decisions stay with the view model.
 */
package org.nordatra.messages.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.messages.impl.R
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.TenetTheme

internal class MessagesFragment2 : Fragment() {

    /**
     * Read under the same key that newInstance writes, so a fragment created without newInstance
     * falls back to the delegate's default.
     */
    private val referrer: String by argument("REFERRER_EXTRA_KEY", "")
    /**
     * Koin creates this lazily on first access and passes the referrer in as a parameter, so the
     * arguments must already be set by then.
     */
    private val viewModel: MessagesViewModel by viewModel { parametersOf(referrer) }

    @Composable
    private fun MessagesScreen(viewModel: MessagesViewModel) {
        // collectAsState without an initial value needs a StateFlow, so a current state is always
        // available and each new emission recomposes the screen.
        val viewState by viewModel.viewState.collectAsState()
        MessagesView(
            state = viewState,
            onEvent = viewModel.onEvent,
            actions = viewModel.actions,
        )
    }

    @Composable
    private fun MessagesView(
        state: MessagesViewState,
        onEvent: (MessagesEvent) -> Unit,
        actions: Flow<Actions>,
    ) {
        // These flags are driven only by actions, not by viewState; remember keeps them across
        // recompositions but they reset when the composition is recreated.
        var isLoading by remember { mutableStateOf(false) }
        var isOfferEnded by remember { mutableStateOf(false) }
        val listState = rememberLazyListState()
        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()
        // The Unit key starts this once per composition, and repeatOnLifecycle cancels the
        // collection when the lifecycle drops below STARTED and restarts it on return.
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The immediate dispatcher skips a re-dispatch when already on the main thread, so
                // actions are handled without an extra frame of delay.
                withContext(Dispatchers.Main.immediate) {
                    // Each emission is a batch of actions, handled in list order.
                    actions.collect { it.forEach { action ->
                        when (action) {
                            is CommonAction -> when (action) {
                                // Asks the parent fragment manager to pop its back stack.
                                CommonAction.Dismiss -> scope.launch {
                                    parentFragmentManager.popBackStack()
                                }
                            }
                            is MessagesAction -> scope.launch {
                                // Only flips the local flags; recomposition then shows or hides
                                // the loader and the banner.
                                when (action) {
                                    MessagesAction.HideLoader -> isLoading = false
                                    MessagesAction.ShowLoader -> isLoading = true
                                    MessagesAction.OfferEnded -> isOfferEnded = true
                                }
                            }
                            else -> Unit
                        }
                    } }
                }
            }
        }

        // The inset and content padding modifiers are applied in order, so each pads inside the
        // area left by the one before.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = TenetR.color.unique_bg_main))
                .systemInsetsPadding()
                .screenInsetsPadding()
                .screenContentPadding()
                // Swallows taps so they don't fall through to the views below
                .pointerInput(Unit, EmptyPointerHandler)
        ) {
            // zIndex 1 draws the title above its sibling list wherever the two overlap.
            MessagesTitle(
                modifier = Modifier.zIndex(1f),
                title = stringResource(id = R.string.messages_parent_title_text),
                navigation = backNavigation(
                    onClick = {
                        onEvent(MessagesEvent.Back)
                    }),
                backgroundColor = TenetR.color.unique_bg_main,
            )
            LazyColumn(
                modifier = Modifier.wrapContentHeight(),
                state = listState,
                contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 40.dp),
            ) {
                // Each item is matched by subtype and only forwards a typed event; the chat click
                // passes the activity, which requireActivity resolves at tap time.
                items(state.items) { item ->
                    when (item) {
                        is MessagesItem.Title -> Text(
                            text = stringResource(item.titleRes),
                            modifier = Modifier.padding(bottom = 24.dp),
                            style = TenetTheme.typography.title.copy(
                                color = colorResource(id = TenetR.color.deep_999)
                            ),
                        )
                        is MessagesItem.Chat -> ChatItem(item, onClick = {
                            onEvent(MessagesEvent.ChatClick(requireActivity()))
                        })
                        is MessagesItem.Subscription -> SubscriptionItem(item, onClick = {
                            onEvent(MessagesEvent.SubscriptionClick)
                        })
                        is MessagesItem.Promo -> PromoItem(item, onClick = {
                            onEvent(MessagesEvent.PromoClick)
                        })
                        is MessagesItem.Message -> MessageRow(item, onClick = {
                            onEvent(MessagesEvent.MessageClick(item))
                        })
                    }
                }
            }
        }
        // Emitted after the Column, so the overlay draws over the screen content while isLoading
        // is true.
        LoadingOverlay(isVisible = isLoading)
        // The banner stays until it is tapped; tapping only clears the local flag, and a later
        // OfferEnded action shows it again.
        if (isOfferEnded) {
            Box(
                modifier = Modifier.systemInsetsPadding()
            ) {
                MessagesText(stringResource(id = R.string.messages_parent_offer_ended_text),
                    MessagesTextStyle.Alert(),
                    icon = TenetR.drawable.ic_24_alert,
                    onClick = {
                        isOfferEnded = false
                    })
            }
        }
    }

    /**
     * The view is a bare ComposeView; all layout comes from the composables above, wrapped in
     * TenetTheme.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewContext = requireContext()
        return ComposeView(viewContext).apply {
            setContent {
                TenetTheme {
                    MessagesScreen(viewModel = viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An enabled callback tied to the view lifecycle intercepts system back, so leaving the
        // screen depends on how the view model answers Back, for example by emitting Dismiss.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onEvent(MessagesEvent.Back)
                }
            }
        )
    }

    /**
     * Forwarded after the superclass call so the view model sees the pause only once the fragment
     * has paused.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onEvent(MessagesEvent.Pause)
    }

    override fun onResume() {
        super.onResume()
        // Forwarded after the superclass call, once the fragment has resumed.
        viewModel.onEvent(MessagesEvent.Resume)
    }

    companion object {
        /**
         * Stores the referrer under the key that the argument delegate reads, so the view model
         * receives it when first created.
         */
        fun newInstance(referrer: String): MessagesFragment2 =
            MessagesFragment2().apply {
                arguments = bundleOf("REFERRER_EXTRA_KEY" to referrer)
            }
    }
}
