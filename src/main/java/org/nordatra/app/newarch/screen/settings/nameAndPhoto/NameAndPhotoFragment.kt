/*
 * Shows a settings screen for editing a name, a birth date and a profile photo, built in Compose
 * inside a fragment. Data flows one way: the view model's state is rendered by
 * NameAndPhotoContent, and every user input is sent back as a NameAndPhotoAction through
 * viewModel.onAction. The view model replies with one-shot NameAndPhotoEffect values.
 * NameAndPhotoScreen turns these into local remembered flags that open the sheet, dialogs, date
 * picker and loading overlay, or into launches of the permission, camera and image-picker
 * contracts. Results from those contracts, and from the crop screen's fragment result, return to
 * the view model as further actions.
 */
package org.nordatra.app.newarch.screen.settings.nameAndPhoto

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import java.text.DateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.drawable
import org.koin.androidx.compose.koinViewModel
import unnamed.Avatar
import unnamed.AvatarBadge
import unnamed.AvatarColor
import unnamed.AvatarData
import unnamed.AvatarSize
import unnamed.ButtonSize
import unnamed.ButtonStyle
import unnamed.LoadingOverlay
import unnamed.PhotoSourceBottomSheet
import unnamed.PickImageContract
import unnamed.TenetAlertDialog
import unnamed.TenetButton
import unnamed.TenetTextField
import unnamed.TenetTheme
import unnamed.TextFieldAction
import unnamed.bottomInsetsPadding
import unnamed.topInsetsPadding

/**
 * Hosts the screen in a fragment; newInstance in the companion is the only factory shown.
 */
class NameAndPhotoFragment : Fragment() {

    /**
     * Returns a ComposeView rather than an inflated layout, so the whole UI is the
     * NameAndPhotoScreen composable wrapped in TenetTheme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TenetTheme {
                    NameAndPhotoScreen()
                }
            }
        }
    }

    /**
     * Wires the view model, the activity-result launchers and the effect stream to local UI flags,
     * then draws the content and whichever overlays those flags enable. All of these flags live
     * only in this composition. They are reset on dispose, so none of them survives the screen
     * leaving composition.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun NameAndPhotoScreen() {
        val context = LocalContext.current
        // Koin resolves the view model for the current ViewModelStoreOwner, so the same instance
        // is returned on every recomposition of this fragment.
        val viewModel = koinViewModel<NameAndPhotoViewModel>()
        // Each new state value triggers recomposition, and every read of state below sees the
        // latest snapshot.
        val state by viewModel.state.collectAsState()
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current

        var isPhotoSheetShown by remember { mutableStateOf(false) }
        var isDatePickerShown by remember { mutableStateOf(false) }
        // Holds a string resource ID for the generic error dialog; 0 means no dialog, since
        // Android never assigns 0 as a resource ID.
        var errorMessageRes by remember { mutableIntStateOf(0) }
        var isLoading by remember { mutableStateOf(false) }
        var isCameraPermissionDialogShown by remember { mutableStateOf(false) }
        var isUploadErrorShown by remember { mutableStateOf(false) }
        var isDeleteErrorShown by remember { mutableStateOf(false) }

        // When a result arrives under this key, the view model is told the crop finished; the
        // bundle's contents are ignored. The call sits in the composable body, so it runs again on
        // each recomposition.
        setFragmentResultListener("CropAvatarFragment_RESULT") { _, _ ->
            viewModel.onAction(NameAndPhotoAction.AvatarCropped)
        }

        // Keyed on Unit, so onDispose runs once, when this screen leaves composition; it hides the
        // keyboard and clears every overlay flag.
        DisposableEffect(Unit) {
            onDispose {
                keyboardController?.hide()
                isPhotoSheetShown = false
                isDatePickerShown = false
                errorMessageRes = 0
                isLoading = false
                isCameraPermissionDialogShown = false
                isUploadErrorShown = false
                isDeleteErrorShown = false
            }
        }

        // Shared with the date field in NameAndPhotoContent, whose overlay uses it to focus that
        // field when tapped.
        val focusRequester = remember { FocusRequester() }

        // Forwards the granted/denied result unchanged, so the view model decides between
        // launching the camera and showing the permission dialog.
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            viewModel.onAction(NameAndPhotoAction.CameraPermissionResult(granted))
        }
        // A cancelled or failed capture (isSaved false) sends nothing, leaving the view model's
        // state untouched.
        val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
            if (isSaved) {
                viewModel.onAction(NameAndPhotoAction.PhotoTaken)
            }
        }
        // A null URI means the picker closed without a choice, so nothing is forwarded.
        val pickPhotoLauncher = rememberLauncherForActivityResult(PickImageContract()) { uri ->
            if (uri != null) {
                viewModel.onAction(NameAndPhotoAction.PhotoPicked(uri))
            }
        }

        val effects = viewModel.effects
        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()

        // One-shot effects from the view model open dialogs and launchers while the screen is started.
        LaunchedEffect(Unit) {
            // Collection runs only while the lifecycle is at least STARTED; it is cancelled on
            // stop and starts a fresh collect on the next start.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                effects.collect { effect ->
                    scope.launch {
                        when (effect) {
                            NameAndPhotoEffect.ShowPhotoSheet -> isPhotoSheetShown = true
                            NameAndPhotoEffect.ShowDatePicker -> isDatePickerShown = true
                            is NameAndPhotoEffect.ShowError -> errorMessageRes = effect.messageRes
                            is NameAndPhotoEffect.ShowLoading -> isLoading = effect.isLoading
                            // The result of this request returns through permissionLauncher as
                            // CameraPermissionResult.
                            NameAndPhotoEffect.RequestCameraPermission -> permissionLauncher.launch(Manifest.permission.CAMERA)
                            NameAndPhotoEffect.ShowCameraPermissionDialog -> isCameraPermissionDialogShown = true
                            is NameAndPhotoEffect.TakePhoto -> takePictureLauncher.launch(effect.uri)
                            NameAndPhotoEffect.PickPhoto -> pickPhotoLauncher.launch(Unit)
                            // An error ends its operation: the spinner clears so it never stays under the dialog.
                            NameAndPhotoEffect.ShowUploadError -> {
                                isLoading = false
                                isUploadErrorShown = true
                            }
                            NameAndPhotoEffect.ShowDeleteError -> {
                                isLoading = false
                                isDeleteErrorShown = true
                            }
                        }
                    }
                }
            }
        }

        // System back is routed through the view model, the same action the top bar's arrow sends.
        BackHandler {
            viewModel.onAction(NameAndPhotoAction.Back)
        }

        // viewModel.onAction is passed as a function value, so the content never holds the view
        // model itself.
        NameAndPhotoContent(state, viewModel.onAction, focusRequester)

        if (isPhotoSheetShown) {
            // The three lambdas each close the sheet before sending their action, so the sheet is
            // already gone when the view model responds.
            PhotoSourceBottomSheet(
                { isPhotoSheetShown = false },
                {
                    isPhotoSheetShown = false
                    viewModel.onAction(NameAndPhotoAction.TakePhoto)
                },
                {
                    isPhotoSheetShown = false
                    viewModel.onAction(NameAndPhotoAction.ChoosePhoto)
                },
                // Removing is offered only when a photo is set.
                if (state.avatarUrl != null) {
                    {
                        isPhotoSheetShown = false
                        viewModel.onAction(NameAndPhotoAction.RemovePhotoSheetClick)
                    }
                } else {
                    // A null callback here is how the sheet is told that no remove option applies.
                    null
                },
            )
        }

        if (isDatePickerShown) {
            // The picker opens on the stored birth date, or with no selection when that is null.
            // Selection is limited to today and earlier.
            val datePickerState = rememberDatePickerState(
                initialSelectedDateMillis = state.birthDate,
                selectableDates = PastOrTodaySelectableDates,
            )
            // Dismissing, confirming and cancelling all clear focus and hide the keyboard, so the
            // date field is unfocused when the dialog closes. Only confirm sends DateSelected, and
            // only when a date is selected; the button is disabled otherwise.
            DatePickerDialog(
                onDismissRequest = {
                    isDatePickerShown = false
                    focusManager.clearFocus(force = true)
                    keyboardController?.hide()
                },
                confirmButton = {
                    TenetButton(
                        text = stringResource(string.user_choose_date),
                        size = ButtonSize.SMALL,
                        style = ButtonStyle.Filled.ACCENT,
                        enabled = datePickerState.selectedDateMillis != null,
                        wrapContent = true,
                        onClick = {
                            datePickerState.selectedDateMillis?.let { millis ->
                                viewModel.onAction(NameAndPhotoAction.DateSelected(millis))
                            }
                            focusManager.clearFocus(force = true)
                            keyboardController?.hide()
                            isDatePickerShown = false
                        },
                    )
                },
                dismissButton = {
                    TenetButton(
                        text = stringResource(string.dialog_cancel),
                        size = ButtonSize.SMALL,
                        style = ButtonStyle.Text.ACCENT,
                        wrapContent = true,
                        onClick = {
                            focusManager.clearFocus(force = true)
                            keyboardController?.hide()
                            isDatePickerShown = false
                        },
                    )
                },
                shape = RoundedCornerShape(16.dp),
            ) {
                // The mode toggle is hidden, so only the calendar grid is offered and typing a
                // date is not available.
                DatePicker(
                    state = datePickerState,
                    colors = DatePickerDefaults.colors().copy(
                        selectedYearContentColor = colorResource(color.unique_white_transparent_0),
                        selectedYearContainerColor = colorResource(color.primary_500),
                        selectedDayContentColor = colorResource(color.unique_white_transparent_0),
                        selectedDayContainerColor = colorResource(color.primary_500),
                        todayContentColor = colorResource(color.primary_500),
                        todayDateBorderColor = colorResource(color.primary_500),
                        dateTextFieldColors = OutlinedTextFieldDefaults.colors().copy(
                            focusedIndicatorColor = colorResource(color.primary_500),
                            errorIndicatorColor = colorResource(color.saturate_r_500),
                            focusedLabelColor = colorResource(color.primary_500),
                            errorSupportingTextColor = colorResource(color.saturate_r_500),
                        ),
                    ),
                    showModeToggle = false,
                )
            }
        }

        // Retrying resends Save, so this dialog belongs to the save flow whatever message resource
        // the view model sent.
        if (errorMessageRes != 0) {
            TenetAlertDialog(
                title = stringResource(errorMessageRes),
                message = stringResource(string.user_try_again),
                onDismissRequest = { errorMessageRes = 0 },
                onCloseClick = { errorMessageRes = 0 },
                buttonText = stringResource(string.user_try_again_button),
                onButtonClick = {
                    errorMessageRes = 0
                    viewModel.onAction(NameAndPhotoAction.Save)
                },
            )
        }

        // The close button tells the view model through ErrorDialogClosed, while dismissing
        // outside the dialog only hides it and sends no action.
        if (isUploadErrorShown) {
            TenetAlertDialog(
                title = stringResource(string.user_unable_to_upload_photo),
                message = stringResource(string.user_try_again),
                onDismissRequest = { isUploadErrorShown = false },
                onCloseClick = {
                    isUploadErrorShown = false
                    viewModel.onAction(NameAndPhotoAction.ErrorDialogClosed)
                },
                buttonText = stringResource(string.user_try_again_button),
                onButtonClick = {
                    isUploadErrorShown = false
                    viewModel.onAction(NameAndPhotoAction.RetryUploadPhoto)
                },
            )
        }

        // Follows the same pattern as the upload error dialog, but retrying sends
        // RetryDeletePhoto.
        if (isDeleteErrorShown) {
            TenetAlertDialog(
                title = stringResource(string.user_unable_to_delete_photo),
                message = stringResource(string.user_try_again),
                onDismissRequest = { isDeleteErrorShown = false },
                onCloseClick = {
                    isDeleteErrorShown = false
                    viewModel.onAction(NameAndPhotoAction.ErrorDialogClosed)
                },
                buttonText = stringResource(string.user_try_again_button),
                onButtonClick = {
                    isDeleteErrorShown = false
                    viewModel.onAction(NameAndPhotoAction.RetryDeletePhoto)
                },
            )
        }

        // The description is formatted with the app title string as its argument.
        if (isCameraPermissionDialogShown) {
            TenetAlertDialog(
                title = stringResource(string.user_camera_permission_title),
                message = stringResource(
                    string.user_camera_permission_description,
                    stringResource(org.nordatra.appconfig.common.R.string.parent_app_title),
                ),
                onDismissRequest = { isCameraPermissionDialogShown = false },
                onCloseClick = { isCameraPermissionDialogShown = false },
                buttonText = stringResource(string.warnings_10),
                onButtonClick = {
                    isCameraPermissionDialogShown = false
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(intent)
                },
            )
        }

        // Drawn last, so the overlay sits above the content and any dialog shown in the same
        // composition.
        LoadingOverlay(isLoading, true)
    }

    /**
     * Draws the stateless form from state and reports every interaction through onAction; it keeps
     * no screen state except scroll and focus.
     */
    @Composable
    private fun NameAndPhotoContent(
        state: NameAndPhotoViewModel.State,
        onAction: (NameAndPhotoAction) -> Unit,
        focusRequester: FocusRequester,
    ) {
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        val scrollState = rememberScrollState()

        // Bring the save button into view once it appears.
        LaunchedEffect(state.isSaveButtonVisible) {
            if (state.isSaveButtonVisible) {
                scrollState.animateScrollTo(scrollState.maxValue)
            }
        }

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
            topBar = {
                TopBar(onAction)
            },
            containerColor = colorResource(color.unique_bg_background_base),
        ) { contentPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // A tap on any empty area of the form drops focus and hides the keyboard;
                        // indication is null, so no ripple appears.
                        focusManager.clearFocus(force = true)
                        keyboardController?.hide()
                    }
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // Focus is cleared before PhotoClick so the keyboard is not left open
                        // under the photo sheet.
                        focusManager.clearFocus(force = true)
                        keyboardController?.hide()
                        onAction(NameAndPhotoAction.PhotoClick)
                    },
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The avatar shows the photo URL when one is set; the name and colour are
                    // passed along with it.
                    Avatar(
                        data = AvatarData(AvatarColor.BLUE, state.avatarUrl, true),
                        name = state.name,
                        size = AvatarSize.SIZE_100,
                        badge = AvatarBadge.NONE,
                    )
                    // The label tracks avatarUrl: it reads add when no photo is set and edit
                    // otherwise.
                    Text(
                        text = stringResource(if (state.avatarUrl == null) string.user_add_photo else string.user_edit_photo),
                        color = colorResource(color.primary_500),
                        style = TenetTheme.typography.callout,
                    )
                }

                Spacer(modifier = Modifier.size(24.dp))

                TenetTextField(
                    modifier = Modifier.onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Fires on every gain of focus, not on loss, so the view model is told
                            // each time the user returns to the name field.
                            onAction(NameAndPhotoAction.NameFocused)
                        }
                    },
                    value = state.name,
                    label = stringResource(string.user_name_hint),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Done,
                    ),
                    maxLength = 127,
                    onValueChange = { text ->
                        onAction(NameAndPhotoAction.NameChanged(text))
                    },
                    trailingAction = TextFieldAction.Clear {
                        // Clearing is sent as an ordinary NameChanged with an empty string, so the
                        // view model treats it like any other edit.
                        onAction(NameAndPhotoAction.NameChanged(""))
                    },
                )

                Spacer(modifier = Modifier.size(12.dp))

                Box(modifier = Modifier.padding(bottom = 12.dp)) {
                    // Uses the fragment's context and the device's short date format, so the order
                    // of day, month and year follows the user's locale.
                    val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
                    // Picker values are UTC midnights, so formatting in UTC shows the picked day.
                    // For example, the midnight UTC millis of a day would print as the previous
                    // day in a zone five hours behind UTC.
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val birthDate = state.birthDate
                    // With no birth date the field is empty, and only its label shows.
                    val dateText = if (birthDate != null) dateFormat.format(Date(birthDate)) else ""

                    // onValueChange ignores input, so the field's text can only change through
                    // DateSelected updating state.birthDate.
                    TenetTextField(
                        value = dateText,
                        label = stringResource(string.user_date_label),
                        focusRequester = focusRequester,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Default,
                        ),
                        onValueChange = { },
                        trailingAction = TextFieldAction.Icon(drawable.ic_24_calendar) {
                            // The calendar icon clears focus instead of requesting it, then asks
                            // the view model to open the picker.
                            focusManager.clearFocus(force = true)
                            keyboardController?.hide()
                            onAction(NameAndPhotoAction.DateClick)
                        },
                    )

                    // Covers the date field so that taps open the date picker instead of the keyboard.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // Tapping the cover focuses the date field through the shared
                                // requester, then hides any keyboard that focus would raise before
                                // opening the picker.
                                focusRequester.requestFocus()
                                keyboardController?.hide()
                                onAction(NameAndPhotoAction.DateClick)
                            },
                    )
                }

                Spacer(modifier = Modifier.weight(1f))

                // Visibility is decided by the view model; when it appears, the LaunchedEffect
                // above scrolls it into view.
                if (state.isSaveButtonVisible) {
                    TenetButton(
                        text = stringResource(string.user_save),
                        modifier = Modifier.bottomInsetsPadding(),
                        size = ButtonSize.LARGE,
                        style = ButtonStyle.Filled.ACCENT,
                        onClick = {
                            focusManager.clearFocus(force = true)
                            keyboardController?.hide()
                            onAction(NameAndPhotoAction.Save)
                        },
                    )
                }
            }
        }
    }

    @Composable
    private fun TopBar(onAction: (NameAndPhotoAction) -> Unit) {
        // Draws a custom top bar below the status bar inset, with a back arrow at the start and
        // the screen title centred.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(color.unique_bg_background_layer_1))
                .topInsetsPadding()
                .height(56.dp),
        ) {
            // Sends the same Back action as the system back handler, so both paths share one
            // behaviour in the view model.
            IconButton(
                onClick = { onAction(NameAndPhotoAction.Back) },
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 4.dp),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
            Text(
                text = stringResource(string.settings_name_and_photo),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(color.deep_999),
                style = TenetTheme.typography.headline,
            )
        }
    }

    // Only today and earlier dates can be picked.
    @OptIn(ExperimentalMaterial3Api::class)
    private object PastOrTodaySelectableDates : SelectableDates {
        /**
         * Example: if today's local date starts at UTC millis T, then today's cell (T) and earlier
         * cells pass, and tomorrow's cell (T + 86,400,000) fails. The date comes from the device's
         * local zone, while the comparison uses UTC midnights to match the picker's values.
         */
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            // A day is selectable when its UTC start is not later than the UTC start of today's
            // local date, so today and all earlier days pass and tomorrow does not.
            return utcTimeMillis <= LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        }

        override fun isSelectableYear(year: Int): Boolean {
            // Years after the current local year are excluded from the year list; the current year
            // stays, and its future days are rejected by isSelectableDate.
            return year <= LocalDate.now().year
        }
    }

    companion object {
        /**
         * Takes no arguments; all of the screen's data comes from the view model.
         */
        fun newInstance(): NameAndPhotoFragment {
            return NameAndPhotoFragment()
        }
    }
}
