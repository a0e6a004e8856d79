/*
 * Shows the personalisation screen, opens a platform dialog for whichever popup the view model's
 * state holds, and sends each click back as a PopupEvent. The view model answers through that
 * state, which picks the next popup, and through an action that opens the connection flow in the
 * hosting activity. A lifecycle observer reports ON_CREATE with the popup current at that moment.
 * A helper builds every dialog from the popup's title, subtitle and button texts, and it adds an
 * email field only when given an input callback.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.Patterns
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.nordatra.support.personalisation.R
import org.nordatra.tenetds.R.style
import org.koin.androidx.compose.koinViewModel

@Composable
fun PersonalisationScreen() {
    val viewModel = koinViewModel<PersonalisationViewModel>()
    val state by viewModel.state.collectAsState()
    // This starts as null, so no action is handled until the view model emits one.
    val action by viewModel.actions.collectAsState(initial = null)

    PersonalisationContent(
        state = state,
        onBackButtonClicked = { viewModel.obtainEvent(PopupEvent.OnLocationShown) }
    )
    val context = LocalContext.current
    // Each popup kind starts its dialog in a LaunchedEffect keyed on the popup, so recomposing
    // with the same popup shows no second dialog, while a new popup value shows a new one. Only
    // the Email branch passes an input callback and gets a text field. For GadgetType, the first
    // button means phone and the second means watch. Any other value shows nothing.
    when (state.popup) {
        is RootItem.NewOrFamily -> LaunchedEffect(state.popup) { showPersonalisationDialog(
            context = context,
            model = state.popup,
            onPositiveClick = {
                it.dismiss()
                viewModel.obtainEvent(PopupEvent.OnAddChildClick)
            },
            onNegativeClick = {
                it.dismiss()
                viewModel.obtainEvent(PopupEvent.OnFamilyConnectionClick)
            },
            onCancelClick = {
                viewModel.obtainEvent(PopupEvent.OnBackClick(model = it))
            }
        ) }

        is RootItem.Email -> LaunchedEffect(state.popup) { showPersonalisationDialog(
            context = context,
            model = state.popup,
            onPositiveClick = {
                it.dismiss()
                viewModel.obtainEvent(PopupEvent.OnEmailContinueClick)
            },
            onNegativeClick = {
                it.dismiss()
                viewModel.obtainEvent(PopupEvent.OnEmailSkipClick)
            },
            userInputFinishedAction = {
                viewModel.obtainEvent(PopupEvent.OnEmailChanged(it))
            },
            onCancelClick = {
                viewModel.obtainEvent(PopupEvent.OnBackClick(model = it))
            }
        ) }

        is RootItem.GadgetType -> Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Both the watch button and the phone button dismiss the dialog.
            LaunchedEffect(state.popup) { showPersonalisationDialog(
                context = context,
                model = state.popup,
                onPositiveClick = {
                    it.dismiss()
                    viewModel.obtainEvent(PopupEvent.OnTypePhoneClick)
                },
                onNegativeClick = {
                    it.dismiss()
                    viewModel.obtainEvent(PopupEvent.OnTypeWatchClick)
                },
                onCancelClick = {
                    viewModel.obtainEvent(PopupEvent.OnBackClick(model = it))
                }
            ) }
        }

        else -> Unit
    }

    // The hosting activity must implement ConnectTypeListener. Otherwise the cast
    // throws ClassCastException.
    if (action is ConnectionFlow.OpenConnectionFlow) {
        (context.activity as ConnectTypeListener)
            .onConnectTypeSelected((action as ConnectionFlow.OpenConnectionFlow).device)
        // The listener is called during composition, and every recomposition would call it again
        // while the action stays OpenConnectionFlow, so ResetAction is sent right after.
        viewModel.obtainEvent(PopupEvent.ResetAction)
    }

    LoadingIndicator(state.isLoading, true)

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, the observer is added once when this composable enters and is removed when it
    // leaves, so the lifecycle stops holding it.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                viewModel.obtainEvent(PopupEvent.OnCreate(state.popup))
            }
        }
        // addObserver replays events up to the lifecycle's current state, so ON_CREATE arrives at
        // once if the owner is already created.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Builds and shows the dialog, then returns without waiting. The buttons hand the dialog to the
 * caller, which dismisses it, while cancelling hands back the model.
 */
private fun showPersonalisationDialog(
    context: Context,
    model: RootItem,
    onPositiveClick: (DialogInterface) -> Unit,
    onNegativeClick: (DialogInterface) -> Unit,
    userInputFinishedAction: ((String) -> Unit)? = null,
    onCancelClick: (RootItem) -> Unit,
) {
    DialogBuilder(context)
        .setImage(DialogImage.CP_NEUTRAL)
        .setTitle(model.title)
        .setFirstButton(
            model.firstButton,
            style.Widget_Tenet_Button_Mini_Primary
        ) { d, _ ->
            onPositiveClick(d)
        }
        .setSecondButton(
            model.secondButton,
            style.Widget_Tenet_Button_Mini_SecondaryLayer1
        ) { d, _ ->
            onNegativeClick(d)
        }
        .withCloseButton()
        .apply {
            // A null subtitle leaves the dialog without a description.
            model.subtitle?.let {
                setDescription(it)
            }
            // The field gets the email hint, the email keyboard from the combined input type
            // flags, and the platform email pattern.
            if (userInputFinishedAction != null) {
                setInput(
                    context.getString(R.string.personalisation_root_email_hint),
                    object :
                        DialogBuilder.InputListener {
                        // The dialog interface is ignored, and only the entered text reaches the
                        // caller.
                        override fun onInput(input: String, dialogInterface: DialogInterface) {
                            userInputFinishedAction.invoke(input)
                        }
                    },
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    Patterns.EMAIL_ADDRESS,
                )
            }
        }
        .setOnCancelListener { onCancelClick(model) }.show()
}
