/*
 * Hosts the name-and-photo settings screen, drawn with Compose inside a fragment. User input goes
 * to NameAndPhotoViewModel as intents, and the view model's state, collected with lifecycle
 * awareness, feeds NameAndPhotoScreen. One-shot actions from the view model either set local
 * Compose flags (sheet, date picker, loader, dialogs) or start one of three activity-result
 * launchers. Each launcher passes its result back to the view model. The launchers are fields
 * because registerForActivityResult must be called before the fragment is started.
 */
package org.nordatra.app.newarch.screen.settings.nameAndPhoto

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import org.nordatra.app.R

@AndroidEntryPoint
class NameAndPhotoFragment : BaseFragment(R.layout.settings_name_and_photo_fragment) {
    override val vm by viewModels<NameAndPhotoViewModel>()

    private val photoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code and data are not read, so any outcome, including a cancel, makes the
        // view model reload the photo.
        vm.onUiEvent(NameAndPhotoIntent.LoadPhoto)
    }

    /**
     * GetContent delivers a null uri when the user cancels, and that null goes to the view model
     * unchanged.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri -> vm.onPickedImage(uri) }

    /**
     * The granted flag from the system dialog is passed straight to the view model, which decides
     * what follows.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> vm.onCameraPermissionResult(granted) }


    override fun onAfterContentSet(savedInstanceState: Bundle?) {
        // Sends the opening intent once BaseFragment reports that the content is set.
        vm.onUiEvent(NameAndPhotoIntent.OpenNameAndPhoto)
    }

    override fun onCompose(v: View): ComposeView {
        return ComposeView(v.context).apply {
            setContent {
                HandleSystemBackButton { vm.onUiEvent(NameAndPhotoIntent.BackToMain) }
                // These flags are held with remember, not rememberSaveable, so they reset to
                // closed or hidden whenever the composition is recreated.
                val sheetShown = remember { mutableStateOf(false) }
                val datePickerShown = remember { mutableStateOf(false) }
                val retryCount = remember { mutableIntStateOf(0) }
                val loadingVisible = remember { mutableStateOf(false) }
                val cameraPermissionShown = remember { mutableStateOf(false) }
                val uploadErrorShown = remember { mutableStateOf(false) }
                val deleteErrorShown = remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()


                val viewState by vm.state.collectAsStateWithLifecycle()

                // Keyed on viewState, so this runs again each time a new, unequal state arrives.
                // The retry count comes from the view model, not from the local retryCount.
                LaunchedEffect(viewState) {
                    if (viewState.shouldRetry()) {
                        vm.retry(vm.currentRetryCount())
                    }
                }

                NameAndPhotoScreen(
                    state = viewState,
                    sheetShown = sheetShown.value,
                    datePickerShown = datePickerShown.value,
                    loadingVisible = loadingVisible.value,
                    cameraPermissionShown = cameraPermissionShown.value,
                    uploadErrorShown = uploadErrorShown.value,
                    deleteErrorShown = deleteErrorShown.value,
                    onUiEvent = vm::onUiEvent,
                    onRetry = vm::retry
                )

                // The Unit key subscribes once while this composition lives. onDispose undoes the
                // subscription and resets every flag, so the screen starts clean when it comes
                // back.
                DisposableEffect(Unit) {
                    val disposable = vm.events.connect(this@apply)
                    vm.actions.collectActions<NameAndPhotoAction>(
                        lifecycleOwner = this@NameAndPhotoFragment,
                        scope = scope
                    ) { action ->
                        when (action) {
                            NameAndPhotoAction.ShowSheet -> sheetShown.value = true
                            NameAndPhotoAction.ShowDatePicker -> datePickerShown.value = true
                            is NameAndPhotoAction.UpdateRetryCount -> {
                                // A retry update also hides the loader, so the screen leaves its
                                // waiting state.
                                loadingVisible.value = false
                                retryCount.intValue = action.retryCount
                            }
                            NameAndPhotoAction.ShowLoading -> loadingVisible.value = true
                            NameAndPhotoAction.HideLoading -> loadingVisible.value = false
                            // The loader is hidden before the error dialog is raised, so the two
                            // never show together.
                            NameAndPhotoAction.ShowUploadError -> {
                                loadingVisible.value = false
                                uploadErrorShown.value = true
                            }
                            is NameAndPhotoAction.TakePhoto -> photoLauncher.launch(action.intent)
                            NameAndPhotoAction.PickImage -> pickImageLauncher.launch("image/*")
                            NameAndPhotoAction.RequestCameraPermission ->
                                cameraPermissionLauncher.launch("android.permission.CAMERA")
                            NameAndPhotoAction.ShowDeleteError -> {
                                loadingVisible.value = false
                                deleteErrorShown.value = true
                            }
                            NameAndPhotoAction.ShowCameraPermission -> cameraPermissionShown.value = true
                        }
                    }
                    onDispose {
                        // Safe call, because connect can return null.
                        disposable?.dispose()
                        sheetShown.value = false
                        datePickerShown.value = false
                        retryCount.intValue = 0
                        loadingVisible.value = false
                        cameraPermissionShown.value = false
                        uploadErrorShown.value = false
                        deleteErrorShown.value = false
                    }
                }
            }
        }
    }
}
