/*
 * Shows a Compose messages screen inside a Fragment, backed by a Koin-provided MessagesViewModel
 * that is built with the referrer string taken from the fragment arguments. The screen renders
 * viewState items as text or cards, and each card's handler sends MessagesEvent values back
 * through onEvent. A separate actions flow of lists is collected while the fragment is at least
 * STARTED, and it turns the loader and the offer-ended banner on or off. Pause, resume and system
 * back are forwarded to the view model as events, and newInstance writes the argument under the
 * same key the referrer delegate reads.
 */
package org.nordatra.messages.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.ReadOnlyProperty
import org.nordatra.messages.impl.R
import org.nordatra.tenetds.R as TenetdsR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ActionCard
import unnamed.DismissCard
import unnamed.InfoBanner
import unnamed.InfoBannerStyle
import unnamed.LoadingIndicator
import unnamed.MessagesAction
import unnamed.MessagesTopBar
import unnamed.MessagesViewState
import unnamed.NavigationAction
import unnamed.TapCard
import unnamed.TenetTheme
import unnamed.WarningCard
import unnamed.backNavigation
import unnamed.screenDecoration
import unnamed.screenOverlay

internal class MessagesFragment() : Fragment() {

    /**
     * Reads the argument through StringArgumentDelegate on every access, so a missing key gives
     * the empty string; the key must match the one written in newInstance.
     */
    private val referrer: String by ReadOnlyProperty(StringArgumentDelegate(key = "REFERRER_EXTRA_KEY", defaultValue = ""))
    /**
     * Created lazily by Koin on first access, with the referrer passed as its parameter, so the
     * arguments must already be set by then; onCreateView is the first access here.
     */
    private val viewModel by viewModel<MessagesViewModel> { parametersOf(referrer) }

    @Composable
    private fun MessagesScreen(viewModel: MessagesViewModel) {
        // Recomposes MessagesView each time the view model publishes a new viewState.
        val viewState by viewModel.viewState.collectAsState()
        MessagesView(viewState, viewModel.onEvent, viewModel.actions)
    }

    @Composable
    private fun MessagesView(
        viewState: MessagesViewState,
        onEvent: (MessagesEvent) -> Unit,
        actions: Flow<List<MessagesAction>>,
    ) {
        // Both flags are set only by actions or by the banner dismiss, never by viewState;
        // remember keeps them across recompositions.
        var isLoaderShown by remember { mutableStateOf(false) }
        var isOfferEndedShown by remember { mutableStateOf(false) }
        val lazyListState = rememberLazyListState()

        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()

        // Runs once while this composable stays in the composition. repeatOnLifecycle cancels
        // collection below STARTED and restarts it on return, so actions emitted while stopped are
        // not handled by this collector.
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Main.immediate handles each emitted list without an extra dispatch when
                // collection is already on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    // Each emission is a list, and its actions are applied in list order.
                    actions.collect {actionsList ->
                        actionsList.forEach {
                            when (it) {
                                is NavigationAction -> {
                                    when (it) {
                                        NavigationAction.Close -> {
                                            scope.launch {

                                            }
                                        }
                                    }
                                }

                                is ViewAction -> {
                                    scope.launch {
                                        when (it) {
                                            ViewAction.HideLoader -> isLoaderShown = false
                                            ViewAction.ShowLoader -> isLoaderShown = true
                                            // Only ShowOffer sets this flag, and only the banner's
                                            // onDismiss clears it.
                                            ViewAction.ShowOffer -> isOfferEndedShown = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // EmptyPointerHandler detects taps that reach the column itself and does nothing with
        // them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(TenetdsR.color.unique_bg_main))
                .systemBarsPadding()
                .screenDecoration()
                .screenOverlay()
                .pointerInput(Unit, EmptyPointerHandler),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // zIndex 1f draws the top bar above the list when the two overlap.
            MessagesTopBar(
                modifier = Modifier.zIndex(1f),
                title = stringResource(R.string.messages_parent_title_text),
                navigation = backNavigation { onEvent.invoke(MessagesEvent.BackClick) },
                backgroundColor = TenetdsR.color.unique_bg_main,
            )

            LazyColumn(
                modifier = Modifier.wrapContentHeight(),
                state = lazyListState,
                contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 40.dp),
            ) {
                // Each card gets a handler inside remember, keyed by what the handler captures, so
                // it is rebuilt only when onEvent changes, or the item for TapItem.
                items(viewState.items) { item ->
                    when (item) {
                        is TextItem -> Text(
                            text = stringResource(item.textRes),
                            modifier = Modifier.padding(bottom = 24.dp),
                            style = TenetTheme.typography.body.copy(color = colorResource(TenetdsR.color.deep_999))
                        )
                        is ActionItem -> ActionCard(
                            item,
                            remember(onEvent, this@MessagesFragment) { ItemActionHandler(onEvent, this@MessagesFragment) }
                        )
                        is WarningItem -> WarningCard(item, remember(onEvent) { WarningItemHandler(onEvent) })
                        is DismissItem -> DismissCard(item, remember(onEvent) { ItemDismissHandler(onEvent) })
                        is TapItem -> TapCard(
                            item,
                            remember(onEvent, item) {
                                ItemTapHandler(
                                    onEvent,
                                    item,
                                )
                            }
                        )
                    }
                }
            }
        }

        // Emitted after the Column, so the indicator and the banner below are drawn over the list.
        LoadingIndicator(
            visible = isLoaderShown,
        )

        // The banner stays shown until the user dismisses it; a later ShowOffer shows it again.
        if (isOfferEndedShown) {
            Box(
                modifier = Modifier.systemBarsPadding(),
                contentAlignment = Alignment.Center
            ) {
                InfoBanner(
                    text = stringResource(id = R.string.messages_parent_offer_ended_text),
                    style = InfoBannerStyle.Alert(),
                    icon = TenetdsR.drawable.ic_24_alert,
                    onDismiss = {
                        isOfferEndedShown = false
                    }
                )
            }
        }
    }

    /**
     * Builds a ComposeView whose content reads viewModel, which triggers its creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            TenetTheme {
                MessagesScreen(viewModel)
            }
        }
    }

    /**
     * The view model receives lifecycle changes only as Pause and Resume events.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onEvent(MessagesEvent.Pause)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(MessagesEvent.Resume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed;
        // system back sends the same BackClick event as the top-bar back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onEvent(MessagesEvent.BackClick)
            }
        })
    }

    companion object {
        /**
         * Stores the referrer under the key that the referrer delegate reads.
         */
        fun newInstance(referrer: String): MessagesFragment {
            return MessagesFragment().apply {
                arguments = bundleOf("REFERRER_EXTRA_KEY" to referrer)
            }
        }
    }
}
