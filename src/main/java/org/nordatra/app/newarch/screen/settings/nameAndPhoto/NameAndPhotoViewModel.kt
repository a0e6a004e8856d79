package org.nordatra.app.newarch.screen.settings.nameAndPhoto

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.newarch.data.repository.CaptureImageRepository
import org.nordatra.auth.UserManager
import org.nordatra.strings.R
import unnamed.CurrentActivityProvider

/** What the user does on the name and photo screen. */
sealed class NameAndPhotoAction {
    data object Back : NameAndPhotoAction()
    data object PhotoClick : NameAndPhotoAction()
    data object TakePhoto : NameAndPhotoAction()
    data object ChoosePhoto : NameAndPhotoAction()
    data object RemovePhotoSheetClick : NameAndPhotoAction()
    data class CameraPermissionResult(val granted: Boolean) : NameAndPhotoAction()
    data object PhotoTaken : NameAndPhotoAction()
    data class PhotoPicked(val uri: Uri) : NameAndPhotoAction()
    data object AvatarCropped : NameAndPhotoAction()
    data object RetryUploadPhoto : NameAndPhotoAction()
    data object RetryDeletePhoto : NameAndPhotoAction()
    data object ErrorDialogClosed : NameAndPhotoAction()
    data object NameFocused : NameAndPhotoAction()
    data class NameChanged(val text: String) : NameAndPhotoAction()
    data object DateClick : NameAndPhotoAction()
    data class DateSelected(val millis: Long) : NameAndPhotoAction()
    data object Save : NameAndPhotoAction()
}

/** What the screen is told to open once. */
sealed class NameAndPhotoEffect {
    data object ShowPhotoSheet : NameAndPhotoEffect()
    data object ShowDatePicker : NameAndPhotoEffect()
    data class ShowError(val messageRes: Int) : NameAndPhotoEffect()
    data class ShowLoading(val isLoading: Boolean) : NameAndPhotoEffect()
    data object RequestCameraPermission : NameAndPhotoEffect()
    data object ShowCameraPermissionDialog : NameAndPhotoEffect()
    data class TakePhoto(val uri: Uri) : NameAndPhotoEffect()
    data object PickPhoto : NameAndPhotoEffect()
    data object ShowUploadError : NameAndPhotoEffect()
    data object ShowDeleteError : NameAndPhotoEffect()
}

/**
 * The parent's own name and birth date, kept as settings of the parent's account (user.setSetting, and the signed-in
 * user's settings), and photo, kept in the app's files. Save shows once the name or date differs from what is saved
 * and the name is not blank.
 */
class NameAndPhotoViewModel(
    private val context: Context,
    private val userManager: UserManager,
    private val captureImage: CaptureImageRepository,
    private val currentActivity: CurrentActivityProvider,
) : ViewModel() {

    data class State(
        val name: String = "",
        val birthDate: Long? = null,
        val avatarUrl: String? = null,
        val isSaveButtonVisible: Boolean = false,
    )

    private val avatarFile = File(context.filesDir, AVATAR_FILE)
    private var savedName = userManager.user?.getSetting(SETTING_NAME).orEmpty()
    private var savedBirthDate = userManager.user?.getSetting(SETTING_BIRTH_DATE)?.toLongOrNull()
    private var photoToUpload: Uri? = null
    private var takenPhoto: Uri? = null

    private val _state = MutableStateFlow(State(savedName, savedBirthDate, avatarUrl()))
    val state: StateFlow<State> = _state.asStateFlow()

    private val effectChannel = Channel<NameAndPhotoEffect>(Channel.BUFFERED)
    val effects: Flow<NameAndPhotoEffect> = effectChannel.receiveAsFlow()

    val onAction: (NameAndPhotoAction) -> Unit = ::handle

    private fun handle(action: NameAndPhotoAction) {
        when (action) {
            NameAndPhotoAction.Back -> close()
            NameAndPhotoAction.PhotoClick -> emit(NameAndPhotoEffect.ShowPhotoSheet)
            NameAndPhotoAction.TakePhoto ->
                if (ContextCompat.checkSelfPermission(context, CAMERA) == PackageManager.PERMISSION_GRANTED) takePhoto()
                else emit(NameAndPhotoEffect.RequestCameraPermission)
            is NameAndPhotoAction.CameraPermissionResult ->
                if (action.granted) takePhoto() else emit(NameAndPhotoEffect.ShowCameraPermissionDialog)
            NameAndPhotoAction.ChoosePhoto -> emit(NameAndPhotoEffect.PickPhoto)
            NameAndPhotoAction.PhotoTaken -> takenPhoto?.let(::upload)
            is NameAndPhotoAction.PhotoPicked -> upload(action.uri)
            NameAndPhotoAction.RetryUploadPhoto -> photoToUpload?.let(::upload)
            NameAndPhotoAction.RemovePhotoSheetClick, NameAndPhotoAction.RetryDeletePhoto -> deletePhoto()
            NameAndPhotoAction.AvatarCropped -> _state.update { it.copy(avatarUrl = avatarUrl()) }
            NameAndPhotoAction.ErrorDialogClosed -> photoToUpload = null
            NameAndPhotoAction.NameFocused -> Unit
            is NameAndPhotoAction.NameChanged -> edit { it.copy(name = action.text) }
            NameAndPhotoAction.DateClick -> emit(NameAndPhotoEffect.ShowDatePicker)
            is NameAndPhotoAction.DateSelected -> edit { it.copy(birthDate = action.millis) }
            NameAndPhotoAction.Save -> save()
        }
    }

    private fun edit(change: (State) -> State) = _state.update {
        val next = change(it)
        next.copy(isSaveButtonVisible = next.name.isNotBlank() && (next.name != savedName || next.birthDate != savedBirthDate))
    }

    private fun takePhoto() {
        val uri = captureImage.getCaptureImageUri()
        takenPhoto = uri
        emit(NameAndPhotoEffect.TakePhoto(uri))
    }

    /** Copies the image at [uri] into the parent's photo; a failure shows the upload error, whose retry repeats it. */
    private fun upload(uri: Uri) {
        photoToUpload = uri
        viewModelScope.launch {
            emit(NameAndPhotoEffect.ShowLoading(true))
            val tempFile = File(context.filesDir, "$AVATAR_FILE.tmp")
            val copied = withContext(Dispatchers.IO) {
                runCatching {
                    context.contentResolver.openInputStream(uri)!!.use { input ->
                        tempFile.outputStream().use { input.copyTo(it) }
                    }
                    check(tempFile.renameTo(avatarFile))
                }.isSuccess
            }
            emit(NameAndPhotoEffect.ShowLoading(false))
            if (!copied) {
                tempFile.delete()
                emit(NameAndPhotoEffect.ShowUploadError)
                return@launch
            }
            photoToUpload = null
            _state.update { it.copy(avatarUrl = avatarUrl()) }
        }
    }

    private fun deletePhoto() {
        if (avatarFile.exists() && !avatarFile.delete()) {
            emit(NameAndPhotoEffect.ShowDeleteError)
            return
        }
        _state.update { it.copy(avatarUrl = null) }
    }

    /** Sends the changed name and birth date to the parent's account and keeps them in the signed-in user. */
    private fun save() {
        val user = userManager.user ?: return
        val current = _state.value
        viewModelScope.launch {
            emit(NameAndPhotoEffect.ShowLoading(true))
            val sent = withContext(Dispatchers.IO) {
                runCatching {
                    SetSetting.sendSettingIfNeed(user, SETTING_NAME, current.name.trim()) &&
                        SetSetting.sendSettingIfNeed(user, SETTING_BIRTH_DATE, current.birthDate?.toString().orEmpty())
                }.getOrDefault(false)
            }
            emit(NameAndPhotoEffect.ShowLoading(false))
            if (!sent) {
                emit(NameAndPhotoEffect.ShowError(R.string.app_error_server))
                return@launch
            }
            user.setSetting(SETTING_NAME, current.name.trim())
            user.setSetting(SETTING_BIRTH_DATE, current.birthDate?.toString().orEmpty())
            userManager.updateUserData(user, "nameAndPhoto")
            savedName = current.name.trim()
            savedBirthDate = current.birthDate
            edit { it.copy(name = savedName) }
        }
    }

    private fun close() {
        val activity = currentActivity.get() as? FragmentActivity ?: return
        if (activity.supportFragmentManager.backStackEntryCount > 0) activity.supportFragmentManager.popBackStack()
        else activity.finish()
    }

    private fun avatarUrl(): String? = avatarFile.takeIf { it.exists() }?.let { Uri.fromFile(it).toString() }

    private fun emit(effect: NameAndPhotoEffect) {
        effectChannel.trySend(effect)
    }

    companion object {
        // The setting names are a guess.
        const val SETTING_NAME = "name"
        const val SETTING_BIRTH_DATE = "birth_date"
        private const val AVATAR_FILE = "parent_avatar.jpg"
        private const val CAMERA = "android.permission.CAMERA"
    }
}
