/*
 * Tracks a per-user setting stored as JSON under the "pingoOnMap" user extras key and exposes it
 * as an Rx stream of PenguinResult. On construction it collects the user flow on a background
 * coroutine scope and pushes Available or Unavailable into a BehaviorSubject. enable and changeUrl
 * read that subject synchronously as the current state. enable calls the API and saves the updated
 * settings through authenticationInteractor, while changeUrl only saves. Stored JSON is read with
 * kotlinx.serialization but written with Gson.
 */
package unnamed

import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import unnamed.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Suppress("EXPERIMENTAL_API_USAGE")
class PinguinatorRepositoryImpl(
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val pingoApi: PingoApi,
    private val buildConfigProvider: BuildConfigProvider,
    private val mapMainAnalyticsStateConfigurator: MapMainAnalyticsStateConfigurator
) : PinguinatorRepository {

    private val scope = CoroutineScope(Presets.secondary)

    /**
     * Seeded with Unavailable so state() has a value before the user flow first emits.
     */
    private val stateSubject = BehaviorSubject.createDefault<PenguinResult>(PenguinResult.Unavailable)

    init {
        userProvider.userFlow()
            .onEach {
                stateSubject.onNext(determineUserPanguinatorUsage(it))
            }
            .launchIn(scope)
    }

    override fun observeState(): Observable<PenguinResult> {
        // When the build lacks the feature, callers get one Unavailable and never see user
        // changes.
        if (!buildConfigProvider.isPingoAvailable()) {
            return Observable.just(PenguinResult.Unavailable)
        }
        return stateSubject
    }

    override fun isEnabled(): Boolean {
        // A missing user, missing extras or unparsable JSON all give false; only enabled equal to
        // 1 counts as on.
        return parseStoredPenguin(userProvider.get()?: return false)?.enabled == 1
    }

    override fun enable(enable: Boolean): Completable {
        if (userProvider.get() == null) return Completable.error(Throwable("Ерунда какая-то"))
        if (state() == PenguinResult.Unavailable) return Completable.error(Throwable("Ерунда какая-то"))
        val current = (state() as PenguinResult.Available).penguinSettings
        // Asking for the state already stored completes at once without touching the API or
        // storage, e.g. enable(true) when enabled is 1.
        if (current.enabled == (if (enable) 1 else 0)) return Completable.complete()
        mapMainAnalyticsStateConfigurator.setEnabled(enable)
        scope.launch {
            updatePingoEnabled(if (enable) 1 else 0, current)
        }
        // The API call runs on the io scheduler and only its completion is returned; the local
        // save launched above is not tied to its outcome.
        return (if (enable) pingoApi.enablePingo() else pingoApi.disablePingo())
            .subscribeOn(Schedulers.io())
            .ignoreElement()
    }

    override fun changeUrl(url: String) {
        userProvider.get()?: return
        // Silently does nothing when there is no user or the state is not Available.
        val state = (state() as? PenguinResult.Available)?.penguinSettings ?: return
        scope.launch {
            saveUrl(url, state)
        }
    }

    private fun state(): PenguinResult {
        return stateSubject.value!!
    }

    private fun parseStoredPenguin(user: User2): PenguinSettings? {
        val value = user.extras["pingoOnMap"] ?: return null
        return try {
            // Any failure, including a value that is not a String, yields null, which the caller
            // maps to Unavailable.
            Json.decodeFromString<PenguinSettings>(value as String)
        } catch (err: Exception) {
            null
        }

    }

    private fun determineUserPanguinatorUsage(user: User2): PenguinResult {
        val penguinSettings = parseStoredPenguin(user) ?: return PenguinResult.Unavailable
        return PenguinResult.Available(penguinSettings)
    }

    private suspend fun updatePingoEnabled(enabled: Int, penguin: PenguinSettings) {
        val newValue = penguin.copy(enabled = enabled)
        val gson = Gson()
        // Saved in a separate coroutine; the caller does not wait for it
        scope.launch {
            val json = gson.toJson(newValue)
            authenticationInteractor.saveValue(value = json, key = "pingoOnMap")
        }
    }

    private suspend fun saveUrl(url: String, penguin: PenguinSettings) {
        // Copies the action arguments so only the url entry is replaced and the others are kept.
        val newArg = penguin.action.arg.toMutableMap()
        newArg["url"] = url
        val newState = penguin.copy(action = penguin.action.copy(arg = newArg))
        val json = Gson().toJson(newState)
        authenticationInteractor.saveValue(value = json, key = "pingoOnMap")
    }

    companion object
}
