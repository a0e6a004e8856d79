/*
 * Shows a multi-step onboarding-style flow in a Compose screen hosted by a fragment. All content
 * comes from the view model's `viewState`, and the current step's type selects one of three
 * layouts. Every layout reports taps back as `NewMagicEvent`s, and back presses are routed to the
 * view model too. The view model answers through an `actions` stream of lists, which is collected
 * only while the lifecycle is at least STARTED. A `ResultAction.Done` in that stream is passed to
 * the parent as a fragment result.
 */
package org.nordatra.magicblock.presentation.newmagic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.tenetds.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Logger

class NewMagicFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle, so every setting of the screen must
         * come from the view model.
         */
        fun create() = NewMagicFragment()
    }

    /**
     * Resolved lazily through Koin on first access and scoped to this fragment, so it survives
     * configuration changes along with the fragment's view model store.
     */
    private val viewModel: NewMagicViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MagicTheme {
                NewMagicScreen(viewModel)
            }
        }
    }

    @Composable
    private fun NewMagicScreen(viewModel: NewMagicViewModel) {
        // `collectAsState` without an initial value only exists for a StateFlow, so `viewState`
        // always has a current value and each new value recomposes the screen.
        val state by viewModel.viewState.collectAsState()
        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()
        // Keyed on `Unit`, so this runs once while the screen stays in composition.
        // `repeatOnLifecycle` cancels the collection when the lifecycle drops below STARTED and
        // restarts it when it returns.
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // `Main.immediate` runs the handling on the main thread without an extra dispatch
                // when it is already there, which `setFragmentResult` needs.
                withContext(Dispatchers.Main.immediate) {
                    viewModel.actions.collect { actions ->
                        actions.forEach { action ->
                            when (action) {
                                is NoOpAction -> when (action) {
                                    // The default action is handled by launching an empty
                                    // coroutine, so it has no visible effect.
                                    NoOpAction.Default -> scope.launch { /* Nothing */ }
                                }

                                is ResultAction -> scope.launch {
                                    when (action) {
                                        // The parent must listen with this exact key. The bundle
                                        // is empty, so only the arrival of the result carries
                                        // meaning.
                                        ResultAction.Done -> setFragmentResult("NewMagicFragment_ResultCode", bundleOf())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Registered with `viewLifecycleOwner`, so the callback is removed when the view is
        // destroyed. Because it is created enabled, the system back never pops the fragment by
        // itself; the view model decides what BackPress does.
        LaunchedEffect(Unit) {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.onEvent(NewMagicEvent.BackPress)
                    }
                }
            )
        }
        // GIFT and FEATURES get their own layouts. Every other step type uses the generic step
        // view, which is the only one that can show a progress bar.
        val stepType = state.step.type
        when (stepType) {
            StepType.GIFT -> NewMagicGiftView(state, viewModel.onEvent)
            StepType.FEATURES -> NewMagicFeaturesView(state, viewModel.onEvent)
            else -> NewMagicStepView(
                state = state,
                onEvent = viewModel.onEvent,
            )
        }
    }

    /**
     * Draws the close icon in the top-left corner above a column pinned to the bottom of the
     * screen. The column holds the step icon, a 30sp title, the subtitle and the button.
     */
    @Composable
    private fun NewMagicGiftView(viewState: MagicViewState, onEvent: (NewMagicEvent) -> Unit) {
        Box(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.unique_bg_main))
                .statusBarsPadding()
                .navigationBarsPadding()
                .pointerInput(Unit) {
                    // Puts a pointer handler on the root so taps on the empty background end here
                    // instead of reaching anything beneath.
                    detectTapGestures(
                        onTap = {
                            // Если произошел короткий клик, игнорируем
                        },
                    )
                }) {
            // The 24dp icon is shifted 16dp in from the start edge and 10dp down from the top of
            // the padded area. Tapping it sends Close whatever the current step is.
            Image(
                painterResource(R.drawable.ic_24_close_2),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .offset(x = 16.dp, y = 10.dp)
                    .align(Alignment.TopStart)
                    .clickable { onEvent(NewMagicEvent.Close) }
            )

            Column(
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.unique_bg_main))
                    .align(Alignment.BottomCenter),
            ) {
                // The 90dp bottom padding plus the title's 24dp top padding leave a 114dp gap
                // between the icon and the title.
                Image(
                    painterResource(viewState.step.iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 90.dp),
                )

                // `titleColor` may be null; the helper then uses its default colour for marked
                // text.
                Text(
                    getColoredFormattedTitle(viewState.step.title, viewState.step.titleColor),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MagicTheme.typography.title.copy(
                        color = colorResource(R.color.deep_999),
                        fontSize = 30.sp,
                    ),
                )

                Text(
                    getColoredFormattedTitle(
                        viewState.step.subtitle,
                        viewState.step.subtitleColor
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 24.dp),
                    textAlign = TextAlign.Center,
                    style = MagicTheme.typography.body.copy(color = colorResource(R.color.deep_999)),
                )
                BottomButtonContainer {
                    // `imePadding` keeps the button above the soft keyboard. The click sends the
                    // step type shown at that moment, so the view model knows which step was
                    // confirmed.
                    PrimaryButton(
                        text = viewState.step.buttonText,
                        modifier = Modifier.imePadding(),
                        color = ButtonStyle.Color.EGGPLANT,
                        onClick = { onEvent(NewMagicEvent.ButtonClick(viewState.step.type)) },
                    )
                }
            }
        }
    }


    /**
     * A single full-screen column. The icon between the title and the subtitle takes all the
     * leftover height, so the subtitle and button stay at the bottom.
     */
    @Composable
    private fun NewMagicFeaturesView(viewState: MagicViewState, onEvent: (NewMagicEvent) -> Unit) {
        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.unique_bg_main))
                .statusBarsPadding()
                .navigationBarsPadding()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = {
                            // Если произошел короткий клик, игнорируем
                        },
                    )
                }) {
            Image(
                painterResource(R.drawable.ic_24_close_2),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .offset(x = 16.dp, y = 10.dp)
                    .align(Alignment.Start)
                    .clickable { onEvent(NewMagicEvent.Close) }
            )
            Text(
                getColoredFormattedTitle(viewState.step.title, viewState.step.titleColor),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                textAlign = TextAlign.Center,
                style = MagicTheme.typography.title.copy(color = colorResource(R.color.deep_999)),
            )
            Image(
                painterResource(viewState.step.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
            Text(
                getColoredFormattedTitle(
                    viewState.step.subtitle,
                    viewState.step.subtitleColor
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = MagicTheme.typography.body.copy(color = colorResource(R.color.deep_999)),
            )
            BottomButtonContainer {
                PrimaryButton(
                    text = viewState.step.buttonText,
                    modifier = Modifier.imePadding(),
                    color = ButtonStyle.Color.EGGPLANT,
                    onClick = { onEvent(NewMagicEvent.ButtonClick(viewState.step.type)) },
                )
            }
        }
    }

    /**
     * Stacks two columns in one Box. The first fills the screen with the close icon, title and
     * icon. The second is pinned to the bottom and drawn later, so it covers the lower part of a
     * tall icon.
     */
    @Composable
    private fun NewMagicStepView(
        state: MagicViewState,
        onEvent: (NewMagicEvent) -> Unit,
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.unique_bg_main))
                .statusBarsPadding()
                .navigationBarsPadding()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = {
                            // Если произошел короткий клик, игнорируем
                        },
                    )
                }) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.unique_bg_main)),
            ) {
                Image(
                    painterResource(R.drawable.ic_24_close_2),
                    contentDescription = null,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .offset(x = 16.dp, y = 10.dp)
                        .align(Alignment.Start)
                        .clickable { onEvent(NewMagicEvent.Close) }
                )
                Text(
                    getColoredFormattedTitle(state.step.title, state.step.titleColor),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MagicTheme.typography.title.copy(color = colorResource(R.color.deep_999)),
                )
                Image(
                    painterResource(id = state.step.iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 42.dp),
                    contentScale = ContentScale.FillWidth,
                )
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.unique_bg_main))
                    .align(Alignment.BottomCenter),
            ) {
                Text(
                    getColoredFormattedTitle(
                        state.step.subtitle,
                        state.step.subtitleColor
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = if (state.activeIndex > 0) 16.dp else 24.dp,
                        ),
                    textAlign = TextAlign.Center,
                    style = MagicTheme.typography.body.copy(color = colorResource(R.color.deep_999)),
                )
                // Runs on every recomposition of this column, so it logs each state change the
                // step view renders.
                Logger.tagged("new_magic_debug").log(
                    "stepView = ${state.step.type} max{" + "rpgress = ${state.stepsCount} " +
                            "activeIndex = ${state.activeIndex}"
                )
                // An `activeIndex` of 0 hides the bar. Higher values are shifted to a zero-based
                // position; for example, with stepsCount 4 and activeIndex 3, the bar receives (4,
                // 2).
                if (state.activeIndex > 0) {
                    StepProgressBar(state.stepsCount, state.activeIndex - 1)
                }
                BottomButtonContainer {
                    PrimaryButton(
                        text = state.step.buttonText,
                        modifier = Modifier.imePadding(),
                        color = ButtonStyle.Color.EGGPLANT,
                        onClick = { onEvent(NewMagicEvent.ButtonClick(state.step.type)) },
                    )
                }
            }
        }
    }

    /**
     * Turns `[color]…[/color]` markers into coloured spans and drops the tags. It is composable
     * because it resolves the colour with `colorResource`. `deleteColorStart` is a colour resource
     * id; when it is null, `deep_999` is used, which matches the callers' base text colour.
     */
    @Composable
    private fun getColoredFormattedTitle(
        message: String,
        deleteColorStart: Int?
    ): AnnotatedString {
        val startTag = "[color]"
        val endTag = "[/color]"
        when {
            // If either tag is missing anywhere, the text is returned verbatim, including any lone
            // tag.
            !message.contains(startTag) || !message.contains(endTag) -> {
                return AnnotatedString(message)
            }

            else -> {
                val deleteColor = deleteColorStart ?: R.color.deep_999
                return buildAnnotatedString {
                    // For example, "Get [color]3 days[/color] free" gives "Get " plain, then "3
                    // days" coloured, and on the next pass no start tag is found, so " free" is
                    // appended plain.
                    var currentIndex = 0
                    while (currentIndex < message.length) {
                        val startTagIndex = message.indexOf(startTag, startIndex = currentIndex)
                        // The end tag is searched only after the start tag, so a `[/color]` that
                        // appears earlier stays as text. When `startTagIndex` is -1, the search
                        // starts at 6, but its result is discarded by the check below.
                        val endTagIndex = message.indexOf(endTag, startIndex = startTagIndex + startTag.length)
                        // A start tag with no end tag after it is appended to the output as raw
                        // text, together with everything after it.
                        if (startTagIndex == -1 || endTagIndex == -1) {
                            append(message.substring(startIndex = currentIndex))
                            break
                        }
                        append(message.substring(currentIndex, startTagIndex))
                        withStyle(
                            style = SpanStyle(color = colorResource(id = deleteColor))
                        ) {
                            append(
                                message.substring(
                                    startTagIndex + startTag.length,
                                    endTagIndex
                                )
                            )
                        }
                        // This skips past the end tag. If the message ends with the end tag,
                        // `currentIndex` equals the length and the loop ends with nothing left to
                        // append.
                        currentIndex = endTagIndex + endTag.length
                    }
                }
            }
        }
    }
}
