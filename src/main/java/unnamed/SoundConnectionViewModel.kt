package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.data.RestrictionLiveErrorRepository
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter

/**
 * The sound connection screen's model: asks the backend whether the selected child's phone can send its
 * sound. An answer opens the sound screen (whose popups tell of a phone that has sound or microphone
 * off); no answer (no network, no such child) opens the connection error screen.
 */
internal class SoundConnectionViewModel(
    private val context: SoundConnectionContext,
    private val restrictionRepository: RestrictionLiveErrorRepository,
    private val router: LiveRouter,
) : BaseViewModel() {

    private var connection: Disposable? = null

    fun connectSound() {
        connection?.dispose()
        connection = restrictionRepository.getErrors()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ errors ->
                if (LiveError.IoError in errors) router.showSoundConnectionError() else router.showRoot()
            }, {
                router.showSoundConnectionError()
            })
    }

    override fun onCleared() {
        connection?.dispose()
    }
}
