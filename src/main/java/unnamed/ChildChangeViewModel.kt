package unnamed

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.strings.R
import org.koin.core.qualifier.TypeQualifier

class ChildChangeViewModel(
    private val childrenUtils: ChildrenUtils,
    private val router: ChildSettingsRouter,
    private val permissionProvider: CameraPermissionChecker,
    private val resourcesProvider: ResourcesProvider,
    private val config: AppConfig,
    private val childrenInteractor: ChildrenInteractor,
    private val avatarRepository: ChildAvatarRepository,
    analyticsTracker: AnalyticsTracker
) : ViewModel() {

    /**
     * The scope id is this instance's identity hash, so each view model gets its own
     * CaptureImageController; onCleared closes it.
     */
    private val koinScope = KoinJavaComponent.getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(ChildChangeViewModel::class)
    )
    private val photoStore: CaptureImageController = koinScope.get()
    /**
     * Computed once; if imageUri throws, the uri stays null for the view model's life and camera
     * and pick events then do nothing.
     */
    private val photoUri: Uri? by lazy {
        try {
            photoStore.getImageUri()
        } catch (e: Exception) {
            null
        }
    }

    private val _state = MutableStateFlow(ChildChangeState())
    val state: StateFlow<ChildChangeState> = _state.asStateFlow()

    private val _actions = MutableSharedFlow<CameraEvent?>()
    val actions = _actions.asSharedFlow()

    /**
     * Each action is followed by null 500 ms later, so collectors see a reset after every one-shot
     * event.
     */
    private fun emitAction(action: CameraEvent) = viewModelScope.launch {
        _actions.emit(action)
        delay(500)
        _actions.emit(null)
    }

    init {
        val child = childrenUtils.getSelectedChild()
        // State stays at its default until the photo loads; a null child name throws here.
        ImageLoaderWrapper.loadImage(child.photo, 0, 0) { bitmap ->
            _state.value = ChildChangeState(
                name = child.name!!,
                gender = ChildChangeState.Gender.fromValue(child.gender),
                photo = bitmap
            )
        }
        analyticsTracker.trackEmpty("child_settings_set_gender_screen", true, true)
    }

    /**
     * Returns Any because the branches yield a Job, Unit or the router's result.
     */
    fun handleEvent(event: ChildChangeEvent): Any {
        return when (event) {
            ChildChangeEvent.PhotoClick -> onPhotoClick()
            ChildChangeEvent.PhotoPicked -> onPhotoPicked()
            ChildChangeEvent.AddPhoto -> emitAction(CameraEvent.ShowPhotoAddingDialog)
            ChildChangeEvent.PhotoCropped -> onPhotoCropped()
            ChildChangeEvent.Back -> router.back()
            ChildChangeEvent.Save -> onSaveClick()
            is ChildChangeEvent.GenderChanged -> onGenderChanged(event.gender)
            is ChildChangeEvent.NameChanged -> onNameChanged(event.name)
            is ChildChangeEvent.PermissionResult -> handlePermissionResult(event.granted)
            is ChildChangeEvent.CropPhoto -> router.openCropper(event.uri)
        }
    }

    private fun onSaveClick() {
        // The handler clears isSaving only on failure; on success the screen is left with isSaving
        // still true.
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            _state.value = _state.value.copy(isSaving = false)
        }) {
            _state.value = _state.value.copy(isSaving = true)
            // A null gender sends a null apiValue to updateChild.
            childrenInteractor.updateChild(childrenUtils.getSelectedChild(), name = state.value.name, gender = state.value.gender?.apiValue).await()
            childrenInteractor.forceUpdate()
            withContext(Dispatchers.Main) { router.back() }
        }
    }

    private fun onPhotoPicked(): Any {
        return photoUri?.let { uri ->
            router.openCropper(uri)
        } ?: Unit
    }

    /**
     * Returns silently when there is no image file or it cannot be decoded.
     */
    private fun onPhotoCropped() = viewModelScope.launch {
        val photoFile = photoStore.getImageFile() ?: return@launch
        val bitmap = BitmapFactory.decodeFile(photoFile.path) ?: return@launch
        avatarRepository.uploadChildAvatar(childrenUtils.getSelectedChildId(), bitmap)
        // Passing photoChanged = true makes hasChanges true whatever the name and gender are.
        _state.value = _state.value.copy(photo = bitmap, hasChanges = isChildChanged(photoChanged = true))
    }

    private fun onPhotoClick(): Any {
        return if (permissionProvider.isCameraPermissionGranted().not()) {
            emitAction(CameraEvent.AskCameraPermission)
        } else {
            photoUri?.let { emitAction(CameraEvent.OpenCamera(it)) } ?: Unit
        }
    }

    private fun onNameChanged(name: String?) {
        _state.value = _state.value.copy(name = name, hasChanges = isChildChanged(name = name))
    }

    private fun onGenderChanged(gender: ChildChangeState.Gender?) {
        _state.value = _state.value.copy(gender = gender, hasChanges = isChildChanged(gender = gender))
    }

    private fun handlePermissionResult(isGranted: Boolean): Any {
        return if (isGranted) {
            photoUri?.let { emitAction(CameraEvent.OpenCamera(it)) } ?: Unit
        } else {
            emitAction(
                CameraEvent.ShowCameraDialog(resourcesProvider.getString(R.string.addchild_17_new, config.getAppName()))
            )
        }
    }

    /**
     * A null argument falls back to the current state value, so clearing the name to null compares
     * the stored name rather than null. Example: stored name and state name both equal, new name
     * null, gender and photo unchanged, gives false.
     */
    private fun isChildChanged(name: String? = null, gender: ChildChangeState.Gender? = null, photoChanged: Boolean? = null): Boolean {
        val child = childrenUtils.getSelectedChild()
        val newName = name ?: _state.value.name
        val newGender = gender?.apiValue ?: _state.value.gender?.apiValue
        val newPhotoChanged = photoChanged ?: _state.value.isPhotoChanged
        return child.name != newName || child.gender != newGender || newPhotoChanged
    }

    override fun onCleared() {
        super.onCleared()
        koinScope.close()
    }
}
