/*
 * Turns on low-battery push notifications for the current child through the push API and reports
 * whether they are on. After a successful enable, refresh stores the local setting under "BL" and
 * emits a signal on the flow that updates exposes. isReady only asks the API for the enabled flag.
 * Both methods return any thrown error as a failed Result instead of throwing.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.nordatra.app.classes.NotificationSettings

internal class LowBatteryNotificationsInteractorImpl(
    private val childrenUtils: ChildRepository2,
    private val lowBatteryPushNotificationsApi: PushApi,
) : Syncer {

    /**
     * With no replay, only collectors active at emit time receive a signal, and later subscribers
     * see nothing earlier.
     */
    private val enabledFlow = MutableSharedFlow<Unit>()

    override suspend fun refresh(): Result<Unit> {
        val childId = childrenUtils.getChild().childId
        val result = try {
            // A null childId throws here and is returned as a failed Result by the catch below.
            lowBatteryPushNotificationsApi.enableNotifications(childId!!).unwrapResult()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (result.isSuccess) {
            NotificationSettings.setEnabled(childrenUtils.getChild().childId, "BL", true)
            enabledFlow.emit(Unit)
        }
        return result
    }

    override fun updates(): Flow<Unit> {
        return enabledFlow.asSharedFlow()
    }

    override suspend fun isReady(): Result<Boolean> {
        val childId = childrenUtils.getChild().childId
        return try {
            val enabled = lowBatteryPushNotificationsApi.areNotificationsEnabled(childId!!)
            val result = enabled.unwrapResult()
            Result.success(result.isEnabled)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
