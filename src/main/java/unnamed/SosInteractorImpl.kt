/*
 * Switches a child's SOS setting locally and turns SOS mode off on the server, publishing progress
 * and outcome to a shared flow. turnOffSosMode emits IN_PROGRESS and clears the local setting
 * before any request. It then calls the API on the IO dispatcher up to three times, 600 ms apart,
 * and emits RESULT_OK or RESULT_ERROR.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import org.nordatra.app.separation.sos.data.SosRepository as SosApi
import org.nordatra.family.parent.ChildrenInteractor

internal class SosInteractorImpl(
    private val api: SosApi,
    private val childrenInteractor: ChildrenInteractor,
): SosInteractor {

    /**
     * With no replay, collectors only see states emitted after they subscribe.
     */
    private val stateFlow = MutableSharedFlow<SosState>()

    override fun enableSos(childId: String) {
        childrenInteractor.getChildById(childId)?.setSetting(SETTING_SOS, SOS_ENABLED)
    }

    override fun getState(): Flow<SosState> {
        return stateFlow.asSharedFlow()
    }

    override suspend fun turnOffSosMode(childId: String): Result<Unit> {
        stateFlow.emit(SosState.IN_PROGRESS)

        disableSos(childId = childId)

        var requestResult: Result<Unit> = runCatching { withContext(Dispatchers.IO) { api.turnOffSosMode(childId = childId) } }

        // Gives two more tries at most. return@repeat only skips an iteration, but after a success
        // every later isFailure check is false, so no further call is made.
        repeat(TRIES_COUNT - 1){
            if (requestResult.isFailure){
                delay(TRY_INTERVAL)
                requestResult = runCatching { withContext(Dispatchers.IO) { api.turnOffSosMode(childId = childId) } }
            } else return@repeat
        }

        val newState = if (requestResult.isSuccess) SosState.RESULT_OK else SosState.RESULT_ERROR
        stateFlow.emit(newState)

        return requestResult
    }

    override fun disableSos(childId: String) {
        childrenInteractor.getChildById(childId)?.setSetting(SETTING_SOS, SOS_DISABLED)
    }

    private companion object {
        private const val TRIES_COUNT = 3
        private const val TRY_INTERVAL = 200L * 3

        private const val SETTING_SOS = "sos"
        private const val SOS_ENABLED = "1"
        private const val SOS_DISABLED = "0"
    }
}
